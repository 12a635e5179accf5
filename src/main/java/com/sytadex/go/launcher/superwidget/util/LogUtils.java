/*
 * Writes a throwable to the Android log at error level, with its stack trace.
 */
package com.sytadex.go.launcher.superwidget.util;

import android.util.Log;

/**
 * The app's one logger.
 */
public class LogUtils {
	public static void logError(String tag, Throwable t) {
		Log.e(tag, String.valueOf(t.getMessage()), t);
	}
}
