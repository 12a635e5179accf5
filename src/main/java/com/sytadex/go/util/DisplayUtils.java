package com.sytadex.go.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * Screen metrics and the sizes derived from them. The static block reads the system metrics, so
 * the values are usable before any activity exists; setupWindow reads them again from the window.
 */
public class DisplayUtils {
	public static int screenWidth;
	public static int screenHeight;
	public static float density = 1.0f;
	private static float scaledDensity = 1.0f;
	public static int touchSlop = 16;

	/** Height of one fan of the sector panel. */
	public static int itemHeight;
	/** Width of the icon cell at the end of a fan. */
	public static int cellSize;
	public static int iconSize;
	public static int margin;
	public static int sideWidth;
	/** Screen width less the width of one fan. */
	public static int sideMargin;
	public static int barHeight;
	public static int rowHeight;
	public static int topOffset;

	static {
		apply(Resources.getSystem().getDisplayMetrics());
	}

	public static void init(Context context) {
		apply(context.getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private static void apply(DisplayMetrics metrics) {
		screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
		screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
		density = metrics.density;
		scaledDensity = metrics.scaledDensity;
		touchSlop = (int) (8 * density);
		// The fan of SectorItemLayout.setContent's example: 400 px on a 1080 px wide screen.
		itemHeight = (int) (screenWidth * 0.37f);
		cellSize = (int) (screenWidth * 0.15f);
		iconSize = cellSize;
		margin = cellSize;
		sideWidth = cellSize;
		sideMargin = screenWidth - (int) (screenWidth * 0.78f);
		barHeight = cellSize;
		rowHeight = cellSize;
		topOffset = 0;
	}

	/** The panel's window set-up: fresh metrics before any of the panel's views is built. */
	public static void setupWindow(Activity activity) {
		init(activity);
	}

	public static int dip2px(float dip) {
		return (int) (dip * density + 0.5f);
	}

	public static int sp2px(float sp) {
		return (int) (sp * scaledDensity + 0.5f);
	}

	public static float scale(float dip) {
		return dip * density;
	}

	public static int getStatusBarHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : dip2px(25);
	}

	/** Draws the bitmap scaled to the mask's size and keeps only the pixels the mask covers. */
	public static BitmapDrawable createMaskedDrawable(Context context, Bitmap bitmap, Bitmap mask) {
		if (bitmap == null || mask == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, mask.getWidth(), mask.getHeight(), true), 0, 0, paint);
		return new BitmapDrawable(context.getResources(), out);
	}
}
