/*
 * A LinearLayout that records its BaseContainer children by id so that only one counts as active.
 * It reports touch-downs to WidgetManager and routes keys through KeyActionManager. Selecting a
 * new container hides the previously active one. Back is passed to KeyActionManager, and if that
 * does not handle it, the hosting activity finishes with the exit transition.
 */
package com.sytadex.go.launcher.superwidget.theme.colorbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sytadex.go.launcher.superwidget.data.DataManager;
import com.sytadex.go.launcher.superwidget.manager.KeyActionManager;
import com.sytadex.go.launcher.superwidget.manager.WidgetManager;
import com.sytadex.go.launcher.superwidget.util.ActivityUtils;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.ContainerSelectListener;
import com.sytadex.utils.components.touch.TouchHandler;

public class WidgetFrame extends LinearLayout implements ContainerSelectListener {
	private int layoutWidth, layoutHeight;
	private Context context;
	/**
	 * -1 means no container has been selected yet.
	 */
	private int activeContainerId = -1;
	private Activity activity;
	private WidgetManager widgetManager;
	private SparseArray containers;
	private TouchHandler touchListener;
	private KeyActionManager keyActionManager;

	public WidgetFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WidgetFrame(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// activity stays null when the view is built with a context that is not an Activity; back
		// then cannot finish anything but still sets the DataManager flag.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		keyActionManager = new KeyActionManager();
		widgetManager = WidgetManager.getInstance();
		containers = new SparseArray();

		this.setWillNotCacheDrawing(false);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		// Only a real size change triggers a redraw; later layouts with the same bounds skip it.
		if (layoutWidth != width || layoutHeight != height) {
			layoutWidth = width;
			layoutHeight = height;
			this.invalidate();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The touch handler sees every event before normal dispatch, whether or not a child later
		// consumes it.
		if (touchListener != null) {
			touchListener.handleTouch(ev);
		}

		// Masking drops the pointer index, so only the first finger's ACTION_DOWN reaches
		// WidgetManager; extra fingers arrive as ACTION_POINTER_DOWN and are ignored here.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (widgetManager != null) {
				widgetManager.onTouchDown(this, ev.getX(), ev.getY());
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/** Registers each container row under its id, where onContainerSelected looks it up. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		if (child instanceof BaseContainer) {
			containers.put(((BaseContainer) child).getContainerId(), child);
		}
	}

	@Override
	public void onContainerSelected(BaseContainer container) {
		int id = container.getContainerId();
		// Reselecting the active container does nothing. Otherwise the old container is hidden
		// before the id moves.
		if (activeContainerId != id) {
			// The first selection looks up -1, which finds nothing unless a container uses that
			// id, so nothing is hidden.
			BaseContainer activeContainer = (BaseContainer) containers
					.get(activeContainerId);
			if (activeContainer != null) {
				activeContainer.hide(500);
			}
			activeContainerId = id;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported as consumed.
		boolean consumed = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (keyActionManager != null) {
				// When the key action manager does not take back itself, the activity finishes with
				// the exit transition and the DataManager flag is set.
				if (!keyActionManager.handleBack()) {
					if (activity != null) {
						activity.finish();
						ActivityUtils.overrideTransition(activity, R.anim.slide_right2left_in,R.anim.slide_self_top_out);
					}
					if (!DataManager.getInstance(getContext()).isPanelClosedOnce()) {
						DataManager.getInstance(getContext()).setPanelClosedOnce(true);
					}
				}
				// onKey runs after the back decision, so the manager sees the key even when the
				// activity has just been finished.
				keyActionManager.onKey(0, keyCode, event);
			}
			break;

		default:
			if (keyActionManager != null) {
				keyActionManager.onKey(0, keyCode, event);
			}
			// For other keys the default handling decides the return value, after the key
			// action manager has seen the key.
			consumed = super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}

}
