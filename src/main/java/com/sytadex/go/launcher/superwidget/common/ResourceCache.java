package com.sytadex.go.launcher.superwidget.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.sytadex.go.launcher.superwidget.sector.util.ImageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps of the app's drawables by name, loaded once and shared until release().
 */
public class ResourceCache {
	private static final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	/** The drawable's bitmap, or null when it cannot be loaded. */
	public static synchronized Bitmap getBitmap(Context context, String name) {
		Bitmap bitmap = bitmaps.get(name);
		if (bitmap == null) {
			bitmap = ImageUtils.loadDrawable(context, name);
			if (bitmap != null) {
				bitmaps.put(name, bitmap);
			}
		}
		return bitmap;
	}

	public static synchronized void release() {
		bitmaps.clear();
	}
}
