/*
 * Receives the touch events TouchHandler sorts out, one method for each of down, move, up and
 * cancel.
 */
package com.sytadex.utils.components.touch;

import android.view.MotionEvent;

public interface TouchCallback {
	void onDown(MotionEvent event);

	void onMove(MotionEvent event);

	void onUp(MotionEvent event);

	void onCancel(MotionEvent event);
}
