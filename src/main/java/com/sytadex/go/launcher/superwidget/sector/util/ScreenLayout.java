/*
 * Computes, once per call to applyLayout, the screen positions that the sector widget reads from
 * public static fields, such as the arc centre, radius and slot coordinates. applyLayout picks the
 * compact or regular layout from the screen's height-to-width ratio. The compact layout scales
 * fixed ratios by screen height and the regular layout scales them by width. Y values have the
 * status bar height subtracted, and X values are measured in from the right edge. Until
 * applyLayout runs, every derived field reads 0.
 */
package com.sytadex.go.launcher.superwidget.sector.util;

import android.content.Context;

import com.sytadex.go.util.DisplayUtils;

public class ScreenLayout {
	/**
	 * Horizontal centre of the arc; both ratio-based layouts place it past the right screen edge
	 * by adding the full width w.
	 */
	public static float arcCenterX;
	public static float centerY;
	public static float innerRight;

	public static float radiusBase;
	public static float leftInset;

	public static float topRightY;
	public static float topLeftY;
	public static float rightEdgeX;

	/**
	 * Assigned only by the compact layout, as slotO minus radiusBase.
	 */
	public static float centerGap;

	/**
	 * 0 selects the fixed layout, 1 the regular one and 2 the compact one; applyLayout overwrites
	 * it with 1 or 2 on each call.
	 */
	public static int layoutMode = 0;

	public static float slotK;
	public static float slotL;
	public static float slotM;
	public static float slotN;
	public static float slotO;
	public static float slotP;
	public static float slotQ;
	public static float slotR;
	public static float slotS;
	public static float slotT;
	public static float slotU;
	public static float slotV;
	public static float slotW;
	public static float slotX;
	public static float slotY;
	public static float slotZ;
	public static float slotF;
	public static float slotG;
	public static float slotH;
	public static float slotI;
	public static float slotJ;

	/**
	 * The compact ratios are about 0.6 times their regular counterparts (0.470 vs 0.780, 0.487 vs
	 * 0.812). Compact multiplies by height and regular by width, so the two agree near the switch
	 * ratio h/w = 1.6667. For example, at 600x1000 compact gives radiusBase 470 and regular gives
	 * 468.
	 */
	public static float compactRadiusBase = 0.470f;
	public static float regularRadiusBase = 0.780f;
	public static float regularArcCenterX = 0.812f;
	public static float regularCenterY = 0.833f;
	public static float compactArcCenterX = 0.487f;
	public static float compactCenterY = 0.500f;
	public static float scaleK = 0.000f;
	public static float rightEdgeInset = 0.000f;
	public static float regularTopRightY = 0.410f;
	public static float compactTopRightY = 0.246f;
	public static float regularTopLeftY = 1.290f;
	public static float compactTopLeftY = 0.775f;
	public static float scaleQ = 0.166f;
	public static float scaleR = 0.100f;
	public static float regularInnerRightInset = 0.083f;
	public static float compactInnerRightInset = 0.050f;
	public static float scaleU = 0.000f;
	public static float scaleV = 0.000f;
	public static float scaleW = 0.250f;
	public static float scaleX = 0.416f;
	public static float scaleY = 0.181f;
	public static float scaleZ = 0.108f;
	public static float scaleAa = 0.121f;
	public static float scaleAb = 0.208f;
	public static float scaleAc = 0.341f;
	public static float scaleAd = 0.568f;
	public static float scaleAe = 0.208f;
	public static float scaleAf = 0.125f;
	public static float scaleAg = 0.280f;
	public static float scaleAh = 0.473f;
	public static float scaleAi = 0.455f;
	public static float scaleAj = 0.758f;
	public static float regularLeftInset = 0.218f;
	public static float compactLeftInset = 0.131f;
	public static float scaleAm = 0.438f;
	public static float scaleAn = 0.731f;
	public static float scaleAo = 0.561f;
	public static float scaleAp = 0.935f;
	public static float scaleAq = 0.218f;
	public static float scaleAr = 0.131f;
	public static float scaleAs = 0.567f;
	public static float scaleAt = 0.945f;
	public static float scaleAu = 0.710f;
	public static float scaleAv = 1.174f;
	public static float scaleAw = 0.175f;
	public static float scaleAx = 0.105f;
	public static float scaleAy = 0.630f;
	public static float scaleAz = 1.110f;
	public static float scaleBa = 0.850f;
	public static float scaleBb = 1.410f;
	public static float scaleAC = 0.104f;
	public static float scaleAD = 0.0625f;
	public static float scaleAE = 0.751f;
	public static float scaleAF = 1.285f;
	public static float scaleAG = 0.991f;
	public static float scaleAH = 1.652f;

	/**
	 * Reads DisplayUtils' screen size, so that size must already be set, and this must run again
	 * if it changes. At 1080x1920, (1920 + 0.1) / 1080 ≈ 1.778 gives mode 1 (regular). At
	 * 800x1280, 1280.1 / 800 ≈ 1.600 gives mode 2 (compact).
	 */
	public static void applyLayout(Context context) {
		int width = DisplayUtils.screenWidth;
		int height = DisplayUtils.screenHeight;
		if ((height + 0.1f) / width < 1.6666666f) {
			layoutMode = 2;
		} else {
			layoutMode = 1;
		}
		switch (layoutMode) {
		case 0:
			layoutFixed(context);
			break;
		case 2:
			layoutCompact(context);
			break;
		case 1:
			layoutRegular(context);
		}

	}

	/**
	 * Y values are a ratio of h minus the status bar height, and X values are w minus a ratio of
	 * h. At 800x1280: radiusBase = 0.47 * 1280 = 601.6, slotO = 800 - 167.68 = 632.32, so
	 * centerGap = 30.72, and arcCenterX = 623.36 + 800 = 1423.36.
	 */
	private static void layoutCompact(Context context) {
		int w = DisplayUtils.screenWidth;
		int h = DisplayUtils.screenHeight;
		int offset = DisplayUtils.getStatusBarHeight(context);
		leftInset = w - compactLeftInset * h;
		slotK = scaleAi * h - offset;
		slotL = w - scaleAf * h;
		slotM = scaleAg * h - offset;
		slotN = scaleAo * h - offset;
		slotO = w - compactLeftInset * h;
		slotP = scaleAm * h - offset;
		slotQ = scaleAu * h - offset;
		slotR = w - scaleAr * h;
		slotS = scaleAs * h - offset;
		slotT = scaleBa * h - offset;
		slotU = w - scaleAx * h;
		slotV = scaleAy * h - offset;
		centerY = compactCenterY * h - offset;
		arcCenterX = compactArcCenterX * h + w;
		radiusBase = compactRadiusBase * h;
		innerRight = w - compactInnerRightInset * h;
		slotF = scaleW * h - offset;
		slotG = scaleU * h - offset;
		slotJ = scaleAa * h - offset;
		slotH = scaleAc * h - offset;
		slotI = w - scaleZ * h;
		slotY = scaleAE * h - offset;
		slotX = w - scaleAD * h;
		slotW = scaleAG * h - offset;
		topRightY = compactTopRightY * h - offset;
		topLeftY = compactTopLeftY * h - offset;
		rightEdgeX = w - rightEdgeInset * h;
		// slotZ and centerGap read rightEdgeX, slotO and radiusBase, so these two lines must stay
		// after those assignments.
		slotZ = rightEdgeX - scaleR * h;
		centerGap = slotO - radiusBase;
	}

	/**
	 * Same pattern as the compact layout, but every ratio multiplies the width w, and X insets
	 * become w * (1 - ratio). At 1080 wide with a 63 px status bar, centerY = 899.64 - 63 = 836.64
	 * and arcCenterX = 876.96 + 1080 = 1956.96. centerGap keeps whatever value it already had.
	 */
	private static void layoutRegular(Context context) {
		int w = DisplayUtils.screenWidth;
		int offset = DisplayUtils.getStatusBarHeight(context);
		leftInset = w * (1.0f - regularLeftInset);
		slotK = w * scaleAj - offset;
		slotL = w * (1.0f - scaleAe);
		slotM = w * scaleAh - offset;
		slotN = w * scaleAp - offset;
		slotO = w * (1.0f - regularLeftInset);
		slotP = w * scaleAn - offset;
		slotQ = w * scaleAv - offset;
		slotR = w * (1.0f - scaleAq);
		slotS = w * scaleAt - offset;
		slotT = w * scaleBb - offset;
		slotU = w * (1.0f - scaleAw);
		slotV = w * scaleAz - offset;
		centerY = w * regularCenterY - offset;
		arcCenterX = w * regularArcCenterX + w;
		radiusBase = w * regularRadiusBase;
		innerRight = w * (1.0f - regularInnerRightInset);
		slotF = w * scaleX - offset;
		slotG = w * scaleV - offset;
		slotJ = w * scaleAb - offset;
		slotH = w * scaleAd - offset;
		slotI = w * (1.0f - scaleY);
		slotY = w * scaleAF - offset;
		slotX = w * (1.0f - scaleAC);
		slotW = w * scaleAH - offset;
		topRightY = w * regularTopRightY - offset;
		topLeftY = w * regularTopLeftY - offset;
		rightEdgeX = w * (1.0f - rightEdgeInset);
		// Depends on rightEdgeX from the line above, so the order must stay.
		slotZ = rightEdgeX - w * scaleQ;
	}

	/**
	 * Uses absolute sizes passed through DisplayUtils.scale instead of screen ratios; only centerY
	 * subtracts the status bar, from 409 - 143 = 266 scaled units.
	 */
	private static void layoutFixed(Context context) {
		leftInset = DisplayUtils.screenWidth * radiusBase;
		slotK = DisplayUtils.scale(215.0f);
		slotL = DisplayUtils.scale(248.0f);
		slotM = DisplayUtils.scale(129.0f);
		slotN = DisplayUtils.scale(274.0f);
		slotO = DisplayUtils.scale(250.0f);
		slotP = DisplayUtils.scale(215.0f);
		slotQ = DisplayUtils.scale(344.0f);
		slotR = DisplayUtils.scale(253.0f);
		slotS = DisplayUtils.scale(276.0f);
		slotJ = DisplayUtils.scale(41.0f);
		slotT = DisplayUtils.scale(433.0f);
		slotU = DisplayUtils.scale(265.0f);
		slotV = DisplayUtils.scale(332.0f);
		centerY = DisplayUtils.scale(409.0f -
				 143.0f) - DisplayUtils.getStatusBarHeight(context);
		arcCenterX = DisplayUtils.scale(580.0f);
		radiusBase = DisplayUtils.scale(250.0f);
		innerRight = DisplayUtils.scale(297.0f);
		slotF = DisplayUtils.scale(111.0f);
		slotG = DisplayUtils.scale(0.0f);
		slotH = DisplayUtils.scale(157.0f);
		slotI = DisplayUtils.scale(257.0f);
		slotY = DisplayUtils.scale(406.0f);
		slotX = DisplayUtils.scale(285.0f);
		slotW = DisplayUtils.scale(508.0f);
	}

}
