package com.sytadex.go.launcher.superwidget.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {
	/** Formats a time in milliseconds with the pattern; a bad pattern gives null. */
	public static String format(long time, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(new Date(time));
		} catch (IllegalArgumentException e) {
			LogUtils.logError("DateFormatUtils", e);
			return null;
		}
	}
}
