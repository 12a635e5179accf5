package com.sytadex.go.launcher.superwidget.util;

import android.graphics.Paint;

public class TextUtil {
	/** Cuts the text until it and the suffix fit in width. */
	public static String ellipsize(String text, int width, Paint paint, String suffix) {
		if (text == null || paint.measureText(text) <= width) {
			return text;
		}
		int end = text.length();
		while (end > 0 && paint.measureText(text.substring(0, end) + suffix) > width) {
			end--;
		}
		return text.substring(0, end) + suffix;
	}
}
