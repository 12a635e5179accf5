/*
 * Sends each MotionEvent to the TouchCallback method that matches its masked action. The callback
 * is fixed at construction, and any other action is dropped.
 */
package com.sytadex.utils.components.touch;

import android.view.MotionEvent;

/**
 * Hands each touch event to the callback method for its action.
 */
public class TouchHandler {
	private final TouchCallback callback;

	public TouchHandler(TouchCallback callback) {
		this.callback = callback;
	}

	public void handleTouch(MotionEvent event) {
		// With no callback, every event is ignored.
		if (callback == null) {
			return;
		}
		// The mask strips the pointer index bits, so a second finger's pointer down and pointer up
		// reach the default branch and call nothing.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			callback.onDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			callback.onMove(event);
			break;
		case MotionEvent.ACTION_UP:
			callback.onUp(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			callback.onCancel(event);
			break;
		default:
			break;
		}
	}
}
