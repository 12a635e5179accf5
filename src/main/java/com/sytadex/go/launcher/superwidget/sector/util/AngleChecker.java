/*
 * Checks whether a point lies within 4.5 degrees either side of an angle seen from ScreenLayout's
 * arc centre, so ScreenLayout.applyLayout must have run first; a point 100 px left of and 100 px
 * above that centre gives atan(1) = 45 degrees.
 */
package com.sytadex.go.launcher.superwidget.sector.util;

import android.graphics.Matrix;

public class AngleChecker {

	private static Matrix matrix;

	static {
		matrix = new Matrix();

	}

	public static boolean isNearAngle(float x, float y, float angle) {
		float cx = ScreenLayout.arcCenterX;
		float cy = ScreenLayout.centerY;
		double radians = Math.atan((cy - y) / (cx - x));
		double degree = Math.toDegrees(radians);
		return degree > angle - 4.5f && degree < angle + 4.5f;
	}
}
