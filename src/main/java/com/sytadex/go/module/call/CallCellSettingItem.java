/*
 * Draws a cell that in edit mode (mode 1) overlays a delete icon, which switches to its lit
 * version while pressed, and in normal mode (mode 0) shows a hint icon for as long as a touch
 * lasts. onTouchEvent follows one gesture. ACTION_DOWN records the start point and the current
 * mode and schedules a long-press task. A move past twice the system touch slop marks the gesture
 * as moved. ACTION_UP or ACTION_CANCEL hides the hint and cancels the task. The touch listener is
 * told through onCellTouched and onCellReleased, and the cell implements those callbacks itself to
 * drop back to mode 0. setText shrinks a white label to fit a fixed width and centres it.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sytadex.go.launcher.superwidget.util.TextUtil;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.CellSettingItem;

/**
 * 功能简述: 可编辑状态的cell <br>
 */
public class CallCellSettingItem extends CellSettingItem implements CellTouchListener {
	// 0: 普通模式, 1: 编辑模式
	private int mode = 0;

	/**
	 * Drawn over the whole view in mode 0 while showing is true; its bounds come from viewWidth
	 * and viewHeight as they stand when setHintIcon is called.
	 */
	private Drawable hintIcon;
	/**
	 * Set by ACTION_DOWN and cleared by resetState or onCellReleased; ACTION_DOWN notifies the
	 * touch listener only when this was false.
	 */
	private boolean showing;

	/**
	 * The delete icon's hit box is the icon's intrinsic size centred on (deleteIconX,
	 * deleteIconY); a null delete icon leaves the half sizes at 0, so no touch can ever press it.
	 */
	private static final int rightMargin = DisplayUtils.dip2px(8f);
	/**
	 * Top edge of the child with id 65535 in onLayout.
	 */
	private int topMargin = DisplayUtils.dip2px(45f);
	private Drawable deleteIcon, deleteIconLight;
	private float deleteIconX;
	private float deleteIconY;
	/**
	 * Posted on ACTION_DOWN and removed on up, on cancel, or once a move exceeds the slop.
	 */
	private Runnable longPressRunnable;
	private CellDeleteListener deleteListener;
	private boolean pressed;
	// 长按时间
	private int longPressTimeout;
	private float touchSlop;

	private float downX;

	private float downY;

	private CellTouchListener touchListener;

	/**
	 * Mode at ACTION_DOWN; ACTION_UP skips performClick when this was 0 but the mode is 1 by then.
	 */
	private int downState;

	/**
	 * Once true, every later ACTION_MOVE just calls resetState again.
	 */
	boolean moved;

	boolean touchEnded;
	private int iconHalfWidth;
	private int iconHalfHeight;

	// 下面是文字相关
	private String text;
	private Paint textPaint;
	private int textX;
	private int textY;
	/**
	 * setText scales the font so the label's measured width fits this.
	 */
	private int maxTextWidth = DisplayUtils.dip2px(45f);// 文字最大宽度

	/**
	 * 功能简述: 构造函数 <br>
	 * @param context
	 */
	public CallCellSettingItem(Context context) {
		super(context);
		init();
	}

	/**
	 * 功能简述: 初始化 <br>
	 */
	private void init() {
		deleteIcon = getResources().getDrawable(R.drawable.delect);
		if (deleteIcon != null) {
			// A shift of one halves the intrinsic size, e.g. a 48 px icon gives 24, so a down must
			// land strictly less than 24 px from the centre on each axis.
			iconHalfHeight = deleteIcon.getIntrinsicHeight() >> 1;
			iconHalfWidth = deleteIcon.getIntrinsicWidth() >> 1;
		}
		deleteIconLight = getResources().getDrawable(R.drawable.delect_light);
		setIconBounds(deleteIconLight);
		setIconBounds(deleteIcon);

		ViewConfiguration config = ViewConfiguration.get(getContext());
		touchSlop = config.getScaledTouchSlop();
		// Doubling the scaled slop makes the cell more forgiving of drift; with a scaled slop of 8
		// px a drag must exceed 16 px on either axis.
		touchSlop *= 2;
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
		longPressRunnable = new LongPressTask(this);

		textPaint = new Paint();

	}

	/**
	 * 功能简述:设置触摸事件监听器 <br>
	 * @param l
	 */
	public void setTouchListener(CellTouchListener l) {
		this.touchListener = l;
	}

	/**
	 * 功能简述: 设置提示图标 <br>
	 * @param hintIcon
	 */
	public void setHintIcon(Drawable hintIcon) {
		this.hintIcon = hintIcon;
		if (this.hintIcon != null) {
			this.hintIcon.setBounds(0, 0, viewWidth, viewHeight);
		}
	}

	/**
	 * 功能简述: 设置以图标中心为原点的bound <br>
	 * @param icon
	 */
	private void setIconBounds(Drawable icon) {
		if (icon != null) {
			int w = icon.getIntrinsicWidth() >> 1;
			int h = icon.getIntrinsicHeight() >> 1;
			// Bounds are centred on the origin, so the translate to (deleteIconX, deleteIconY) in
			// dispatchDraw puts the icon's centre there, which is the same point the ACTION_DOWN
			// hit test uses.
			icon.setBounds(-w, -h, w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		// The delete icon centre is 75% across and 27% down, e.g. (150, 54) in a 200 x 200 cell;
		// ACTION_DOWN hit-tests against the same point.
		deleteIconX = w * 0.75f;
		deleteIconY = h * 0.27f;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			// Only the first child with id 65535 is pinned here: its right edge sits rightMargin
			// in from the right, its top sits at topMargin, and its size comes from the
			// guide_slide dimens.
			if (child.getId() == 65535) {
				Resources res = getContext().getResources();
				int guideSlideWidth = (int) res.getDimension(R.dimen.guide_slide_width);
				int guideSlideHeight = (int) res.getDimension(R.dimen.guide_slide_height);

				child.layout(w - rightMargin - guideSlideWidth, topMargin, w - rightMargin,
						topMargin + guideSlideHeight);
				break;
			}
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// Children are drawn first, so the delete icon, hint and text appear on top of them.
		super.dispatchDraw(canvas);

		if (mode == 1) {
			// 画删除按钮
			canvas.save();
			canvas.translate(deleteIconX, deleteIconY);
			if (pressed) {
				if (deleteIconLight != null) {
					deleteIconLight.draw(canvas);
				}
			} else {
				if (deleteIcon != null) {
					deleteIcon.draw(canvas);
				}
			}
			canvas.restore();

		}

		// 画引导Icon，由触摸时来管理是否显示
		if (mode == 0) {
			if (showing && hintIcon != null) {
				hintIcon.draw(canvas);
			}
		}

		// 画文字
		if (text != null && !"".equals(text)) {
			canvas.drawText(text, textX, textY, textPaint);
		}

	}

	/**
	 * 功能简述: 添加删除监听器 <br>
	 * @param listener
	 */
	public void setDeleteListener(CellDeleteListener listener) {
		this.deleteListener = listener;
	}

	/**
	 * 功能简述: 重置状态和隐藏引导图标 <br>
	 */
	private void resetState() {
		// The listener is notified even when the hint was already hidden, so every move after the
		// slop sends another onCellReleased.
		if (showing) {
			showing = false;
			invalidate();
		}
		if (touchListener != null) {
			touchListener.onCellReleased(this);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {

			case MotionEvent.ACTION_DOWN :
				// The hit box is tested in both modes, but only edit mode marks the icon pressed.
				if (Math.abs(x - deleteIconX) < iconHalfWidth && Math.abs(y - deleteIconY) < iconHalfHeight) {
					if (mode == 1) {
						pressed = true;
						invalidate();
					}
				}
				// 手指按下时的状态
				downState = mode;
				downX = x;
				downY = y;
				moved = false;
				touchEnded = false;

				// 显示引导图标
				if (!showing) {
					// 通知监听器被点击了
					showing = true;
					if (touchListener != null) {
						touchListener.onCellTouched(this);
					}
					invalidate();
				}

				postDelayed(longPressRunnable, longPressTimeout);
				break;

			case MotionEvent.ACTION_UP :
				// The hint is hidden and release reported before any click or delete runs.
				resetState();

				touchEnded = true;
				// A drag past the slop is no tap.
				if (!moved && !(downState == 0 && mode == 1)) {
					performClick();
				}
				// pressed comes only from ACTION_DOWN, and delete fires only if the cell is still
				// in mode 1 at the up.
				if (pressed) {
					pressed = false;
					invalidate();
					if (mode == 1 && deleteListener != null) {
						deleteListener.onCellDeleted(this);

					}

				}
				removeCallbacks(longPressRunnable);
				break;

			case MotionEvent.ACTION_MOVE :
				if (moved) {
					resetState();
					break;
				}
				// 是否超过了允许的范围
				if ((Math.abs(downX - x) > touchSlop) || (Math.abs(downY - y) > touchSlop)) {
					moved = true;
					resetState();
					removeCallbacks(longPressRunnable);
				}
				break;

			case MotionEvent.ACTION_CANCEL :

				// Cancel clears pressed without calling the delete listener.
				if (pressed) {
					pressed = false;
					invalidate();
				}
				// 重置状态
				resetState();
				touchEnded = true;
				removeCallbacks(longPressRunnable);
				break;
			default :
				break;
		}
		// Every action is consumed, so this view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * 功能简述: 设置模式 <br>
	 * @param mode
	 */
	public void setMode(int mode) {
		// Values other than 0 and 1 are ignored.
		if (mode == 1 || mode == 0) {
			this.mode = mode;
			invalidate();
		}

	}

	/**
	 * Null text leaves the old label and paint unchanged, and the position uses viewWidth and
	 * viewHeight as they stand now.
	 */
	public void setText(String text) {
		if (text != null) {
			this.text = text;
			textPaint.setTextSize(DisplayUtils.sp2px(14));
			float textWidth = textPaint.measureText(this.text);

			if (textWidth > maxTextWidth) {
				// The size scales linearly with the overflow. Example: at 28 px with a 120 px
				// measure and a 90 px limit, it becomes 21 px. If that is below 9 sp, 9 sp is used
				// and the text is ellipsized with an empty suffix.
				int size = (int) (DisplayUtils.sp2px(14) * maxTextWidth / textWidth);
				if (size < DisplayUtils.sp2px(9)) {
					textPaint.setTextSize(DisplayUtils.sp2px(9));
					this.text = TextUtil.ellipsize(this.text, maxTextWidth, textPaint, "");
				} else {
					textPaint.setTextSize(size);

				}

				// The width is measured again after resizing so the centring uses the final size.
				textWidth = textPaint.measureText(this.text);
			}
			FontMetrics metrics = textPaint.getFontMetrics();
			float textHeight = (float) Math.ceil(metrics.descent - metrics.ascent);
			float posx = (viewWidth - textWidth) * 0.5F;
			// The baseline is half of the view height plus 80% of the ceiled ascent-to-descent
			// height.
			float posy = (viewHeight + textHeight * 0.8f) * 0.5F;

			textX = (int) posx;
			textY = (int) posy;

			textPaint.setColor(Color.WHITE);

		}

	}

	@Override
	public void onCellTouched(View cell) {
		// The cell argument is ignored; any touched cell forces this one into mode 0 with its hint
		// shown.
		this.mode = 0;
		showing = true;
		invalidate();
	}

	@Override
	public void onCellReleased(View cell) {
		this.mode = 0;
		if (showing) {
			showing = false;
			invalidate();
		}
	}
}
