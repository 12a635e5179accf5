/*
 * Draws one call-log entry: a masked contact avatar with a base overlay, and below it the name,
 * the number, or an unknown-number label when the number is "-1". bind takes a record and a
 * fallback avatar and prefers a contact bitmap from CallResourceManager. It registers this view so
 * onImageLoaded can swap in an avatar that arrives later for the same record id. A tap dials the
 * number unless a ChildInterceptor grandparent claims it, and an unknown number shows a toast
 * instead.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import com.sytadex.go.launcher.superwidget.sector.ChildInterceptor;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;

import java.util.List;

public class CallItem extends View implements View.OnClickListener, BitmapLoadListener {

	private CallRecord callRecord;

	private Bitmap avatar;
	private Bitmap baseBitmap;
	private Bitmap maskBitmap;
	private Bitmap badge;

	/**
	 * Static, so one paint is shared by every CallItem; the first updatePaints call creates it
	 * with the small text size. It also draws the number and unknown-number text.
	 */
	private static Paint bitmapPaint;

	private float avatarX;
	private float avatarY;

	private int viewHeight;
	private float viewWidth;

	private int textSize = DisplayUtils.sp2px(11);
	private int smallTextSize = DisplayUtils.sp2px(10);
	private float textY;
	private float textX;
	private String unknownNumberText;
	private float textOffsetX = DisplayUtils.dip2px(3);
	private Paint textPaint;

	public CallItem(Context context) {
		super(context);
		loadBitmaps();
	}

	public CallItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	private void loadBitmaps() {
		maskBitmap = CallResourceManager.getInstance(getContext()).getBitmap("call_mask");
		baseBitmap = CallResourceManager.getInstance(getContext()).getBitmap("call_base");
	}

	public void bind(CallRecord callRecord, Bitmap avatar) {
		this.callRecord = callRecord;
		updatePaints();

		this.avatar = avatar;
		// Passing this makes the view the listener for a later load that ends in onImageLoaded.
		Bitmap contactBitmap = CallResourceManager.getInstance(getContext()).getContactBitmap(
				this.callRecord.recordId, this);
		if (contactBitmap != null) {
			this.avatar = contactBitmap;
		}
		BitmapDrawable bitmapDrawable = DisplayUtils.createMaskedDrawable(getContext(),
				this.avatar, maskBitmap);
		if(bitmapDrawable != null){
			this.avatar = bitmapDrawable.getBitmap();
		}
		// The vertical offset is a fraction of the avatar height: 0.48 at density 2.0, otherwise
		// 0.39, so a 100 px avatar at density 2 sits 48 px down.
		avatarY = this.avatar.getHeight() * (DisplayUtils.density == 2.0f ? 0.48f : 0.39f);
		// viewWidth is still 0 before the first layout; computeOffsets recentres the avatar once
		// the size is known.
		avatarX = viewWidth - this.avatar.getWidth();

		unknownNumberText = getContext().getResources().getString(
				R.string.unknow_number);
		setOnClickListener(this);
	}

	private void updatePaints() {
		if (bitmapPaint == null) {
			bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG);
			bitmapPaint.setTextSize(smallTextSize);
			bitmapPaint.setColor(0xff25d608);
		}
		if (textPaint == null) {
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			textPaint.setColor(0xff25d608);
			textPaint.setTextSize(textSize);
		}
		// textPaint is reused across binds, so records with id -1 get the shadow cleared with a
		// zero radius.
		if (callRecord.recordId != -1) {
			textPaint.setShadowLayer(DisplayUtils.dip2px(2.5f), 0,
					DisplayUtils.dip2px(1), 0x7F000000);
		} else {
			textPaint.setShadowLayer(0f, 0f, 0f, 0x7F000000);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;
		computeOffsets();
	}

	private void computeOffsets() {
		if (avatar != null) {
			avatarX = (viewWidth - avatar.getWidth()) / 2;
			float textMarginParam = (DisplayUtils.density == 1.0f) ? 1.5f
					: 1.6f;
			// Example: avatarY 48 and a 100 px avatar at density 2 give 1.6 * 48 + 100 = 176.8.
			textY = textMarginParam * avatarY + avatar.getHeight();
		} else {
			textY = viewHeight * 0.8f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (avatar != null) {
			canvas.drawBitmap(avatar, avatarX, avatarY, bitmapPaint);
			if (baseBitmap != null) {
				canvas.drawBitmap(baseBitmap, avatarX, avatarY, bitmapPaint);
			}
		}

		if (badge != null) {
			int rightOffset = getWidth() - badge.getWidth();
			canvas.drawBitmap(badge, rightOffset, 0, bitmapPaint);
		}

		if (callRecord.name != null && !callRecord.name.equals("")) {
			// The name starts at 47% of the free width, slightly left of centre; a 200 px view and
			// a 60 px name give 65.8.
			textX = (viewWidth - textPaint.measureText(callRecord.name)) * 0.47f;
			canvas.drawText(callRecord.name, textX, textY, textPaint);
		} else if (callRecord.number != null && !callRecord.number.equals("")
				&& !callRecord.number.equals("-1")) {
			// The width is measured with textPaint, but the text is drawn with the shared
			// bitmapPaint.
			textOffsetX = (viewWidth - textPaint.measureText(callRecord.number))
					* 0.47f;
			canvas.drawText(callRecord.number, textOffsetX, textY,
					bitmapPaint);
		} else if (callRecord.number != null
				&& callRecord.number.equals("-1")) {
			textOffsetX = (viewWidth - textPaint
					.measureText(unknownNumberText)) * 0.47f;
			canvas.drawText(unknownNumberText, textOffsetX, textY,
					bitmapPaint);
		}

	}

	@Override
	public void onImageLoaded(int type, int position, long id, Object object,
			List paramsList) {
		if (type == 0) {
			// A load for any id other than the bound record is dropped.
			if (id != callRecord.recordId) {
				return;
			}
			if (object != null) {
				avatar = (Bitmap) object;
				BitmapDrawable bitmapDrawable = DisplayUtils.createMaskedDrawable(getContext(),
						avatar, maskBitmap);
				if (bitmapDrawable != null) {
					avatar = bitmapDrawable.getBitmap();
				}
				// Offsets are recomputed because the new bitmap may differ in size.
				computeOffsets();
				invalidate();
			}
		}
	}

	private Toast toast;

	private void showCannotCallToast() {
		// The toast is built once and re-shown, so repeated taps reuse it.
		if (toast == null) {
			toast = Toast.makeText(getContext(), R.string.cannot_call,
					Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * item点击事件
	 */
	@Override
	public void onClick(View v) {
		// 若属于ChildInterceptor,则判断是否拦截点击事件
		ViewParent parent = getParent();
		if (parent != null) {
			ViewParent grandParent = parent.getParent();
			// The grandparent, not the direct parent, gets to veto the click.
			if (grandParent != null && grandParent instanceof ChildInterceptor) {
				if (((ChildInterceptor) grandParent).shouldInterceptChild(v)) {
					return;
				}
			}
		}

		if ("-1".equals(callRecord.number)) {
			showCannotCallToast();
		} else {
			CallDialer.getInstance().dial(getContext(), callRecord.number);
		}
	}
}
