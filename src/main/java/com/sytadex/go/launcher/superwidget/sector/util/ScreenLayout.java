package com.sytadex.go.launcher.superwidget.sector.util;

import android.content.Context;

import com.sytadex.go.util.DisplayUtils;

/**
 * Sector positions held in static fields; all start at zero until applyLayout fills them.
 */
public class ScreenLayout {
	public static float arcCenterX;
	public static float centerY;
	public static float innerRight;

	public static float radiusBase;
	public static float leftInset;

	public static float topRightY;
	public static float topLeftY;
	public static float rightEdgeX;

	public static float centerGap;

	/**
	 * 0 selects the fixed layout, 1 the regular one and 2 the compact one; applyLayout only ever
	 * sets 1 or 2.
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
	 * Fractions of screen height in the compact layout, or of screen width in the regular layout.
	 */
	public static float scaleE = 0.470f;
	public static float scaleF = 0.780f;
	public static float scaleG = 0.812f;
	public static float scaleH = 0.833f;
	public static float scaleI = 0.487f;
	public static float scaleJ = 0.500f;
	public static float scaleK = 0.000f;
	public static float scaleL = 0.000f;
	public static float scaleM = 0.410f;
	public static float scaleN = 0.246f;
	public static float scaleO = 1.290f;
	public static float scaleP = 0.775f;
	public static float scaleQ = 0.166f;
	public static float scaleR = 0.100f;
	public static float scaleS = 0.083f;
	public static float scaleT = 0.050f;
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
	public static float scaleAk = 0.218f;
	public static float scaleAl = 0.131f;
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
	 * Picks the layout mode from the screen aspect ratio, then fills the position fields for it.
	 */
	public static void applyLayout(Context context) {
		int width = DisplayUtils.screenWidth;
		int height = DisplayUtils.screenHeight;
		// Height over width below 5:3 gives the compact layout, otherwise the regular one. With
		// 0.1 added, 1280x768 gives 1.66680 and counts as regular; 1280x800 gives 1.6001 and is
		// compact.
		if (((float) height + 0.1f) / width < 1.6666666f) {
			ScreenLayout.layoutMode = 2;
		} else {
			ScreenLayout.layoutMode = 1;
		}
		switch (ScreenLayout.layoutMode) {
		case 0:
			ScreenLayout.layoutFixed(context);
			break;
		case 2:
			ScreenLayout.layoutCompact(context);
			break;
		case 1:
			ScreenLayout.layoutRegular(context);
		}

	}

	/**
	 * Distances are fractions of screen height; x values are measured back from the right edge and
	 * y values are lifted by the status bar height.
	 */
	private static void layoutCompact(Context context) {
		int w = DisplayUtils.screenWidth;
		int h = DisplayUtils.screenHeight;
		int offset = DisplayUtils.getStatusBarHeight(context);
		ScreenLayout.leftInset = (float) w - scaleAl * (float) h;
		ScreenLayout.slotK = scaleAi * (float) h - (float) offset;
		ScreenLayout.slotL = (float) w - scaleAf * (float) h;
		ScreenLayout.slotM = scaleAg * (float) h - (float) offset;
		ScreenLayout.slotN = scaleAo * (float) h - (float) offset;
		ScreenLayout.slotO = (float) w - scaleAl * (float) h;
		ScreenLayout.slotP = scaleAm * (float) h - (float) offset;
		ScreenLayout.slotQ = scaleAu * (float) h - (float) offset;
		ScreenLayout.slotR = (float) w - scaleAr * (float) h;
		ScreenLayout.slotS = scaleAs * (float) h - (float) offset;
		ScreenLayout.slotT = scaleBa * (float) h - (float) offset;
		ScreenLayout.slotU = (float) w - scaleAx * (float) h;
		ScreenLayout.slotV = scaleAy * (float) h - (float) offset;
		// Example: h = 1280 and a status bar of 50 give 0.5 * 1280 - 50 = 590.
		ScreenLayout.centerY = scaleJ * (float) h - (float) offset;
		// The arc centre lies right of the screen. Example: h = 1280, w = 800 gives 0.487 * 1280 +
		// 800 = 1423.36.
		ScreenLayout.arcCenterX = scaleI * (float) h + (float) w;
		ScreenLayout.radiusBase = scaleE * (float) h;
		ScreenLayout.innerRight = (float) w - scaleT * (float) h;
		ScreenLayout.slotF = scaleW * (float) h - (float) offset;
		ScreenLayout.slotG = scaleU * (float) h - (float) offset;
		ScreenLayout.slotJ = scaleAa * (float) h - (float) offset;
		ScreenLayout.slotH = scaleAc * (float) h - (float) offset;
		ScreenLayout.slotI = (float) w - scaleZ * (float) h;
		ScreenLayout.slotY = scaleAE * (float) h - (float) offset;
		ScreenLayout.slotX = (float) w - scaleAD * (float) h;
		ScreenLayout.slotW = scaleAG * (float) h - (float) offset;
		ScreenLayout.topRightY = scaleN * (float) h - (float) offset;
		ScreenLayout.topLeftY = scaleP * (float) h - (float) offset;
		ScreenLayout.rightEdgeX = (float) w - scaleL * (float) h;
		// Depends on rightEdgeX, so it must be assigned after it.
		ScreenLayout.slotZ = ScreenLayout.rightEdgeX - scaleR * (float) h;
		// Needs slotO and radiusBase already set. Only the compact layout assigns centerGap.
		ScreenLayout.centerGap = ScreenLayout.slotO - ScreenLayout.radiusBase;
	}

	/**
	 * Fills the same fields as the compact layout, but as fractions of screen width. centerGap
	 * keeps whatever value it had.
	 */
	private static void layoutRegular(Context context) {
		int w = DisplayUtils.screenWidth;
		int offset = DisplayUtils.getStatusBarHeight(context);
		ScreenLayout.leftInset = (float) w * (1.0f - scaleAk);
		ScreenLayout.slotK = (float) w * scaleAj - (float) offset;
		ScreenLayout.slotL = (float) w * (1.0f - scaleAe);
		ScreenLayout.slotM = (float) w * scaleAh - (float) offset;
		ScreenLayout.slotN = (float) w * scaleAp - (float) offset;
		ScreenLayout.slotO = (float) w * (1.0f - scaleAk);
		ScreenLayout.slotP = (float) w * scaleAn - (float) offset;
		ScreenLayout.slotQ = (float) w * scaleAv - (float) offset;
		ScreenLayout.slotR = (float) w * (1.0f - scaleAq);
		ScreenLayout.slotS = (float) w * scaleAt - (float) offset;
		ScreenLayout.slotT = (float) w * scaleBb - (float) offset;
		ScreenLayout.slotU = (float) w * (1.0f - scaleAw);
		ScreenLayout.slotV = (float) w * scaleAz - (float) offset;
		ScreenLayout.centerY = (float) w * scaleH - (float) offset;
		// Example: w = 1080 gives 1080 * 0.812 + 1080 = 1956.96, right of the screen.
		ScreenLayout.arcCenterX = (float) w * scaleG + (float) w;
		ScreenLayout.radiusBase = (float) w * scaleF;
		ScreenLayout.innerRight = (float) w * (1.0f - scaleS);
		ScreenLayout.slotF = (float) w * scaleX - (float) offset;
		ScreenLayout.slotG = (float) w * scaleV - (float) offset;
		ScreenLayout.slotJ = (float) w * scaleAb - (float) offset;
		ScreenLayout.slotH = (float) w * scaleAd - (float) offset;
		ScreenLayout.slotI = (float) w * (1.0f - scaleY);
		ScreenLayout.slotY = (float) w * scaleAF - (float) offset;
		ScreenLayout.slotX = (float) w * (1.0f - scaleAC);
		ScreenLayout.slotW = (float) w * scaleAH - (float) offset;
		ScreenLayout.topRightY = (float) w * scaleM - (float) offset;
		ScreenLayout.topLeftY = (float) w * scaleO - (float) offset;
		ScreenLayout.rightEdgeX = (float) w * (1.0f - scaleL);
		// Depends on rightEdgeX, so it must be assigned after it.
		ScreenLayout.slotZ = ScreenLayout.rightEdgeX - (float) w * scaleQ;
	}

	/**
	 * Uses density-scaled constants. topRightY, topLeftY, rightEdgeX, slotZ and centerGap are left
	 * unchanged.
	 */
	private static void layoutFixed(Context context) {
		ScreenLayout.leftInset = (float) DisplayUtils.screenWidth * radiusBase;
		ScreenLayout.slotK = DisplayUtils.scale(215.0f);
		ScreenLayout.slotL = DisplayUtils.scale(248.0f);
		ScreenLayout.slotM = DisplayUtils.scale(129.0f);
		ScreenLayout.slotN = DisplayUtils.scale(274.0f);
		ScreenLayout.slotO = DisplayUtils.scale(250.0f);
		ScreenLayout.slotP = DisplayUtils.scale(215.0f);
		ScreenLayout.slotQ = DisplayUtils.scale(344.0f);
		ScreenLayout.slotR = DisplayUtils.scale(253.0f);
		ScreenLayout.slotS = DisplayUtils.scale(276.0f);
		ScreenLayout.slotJ = DisplayUtils.scale(41.0f);
		ScreenLayout.slotT = DisplayUtils.scale(433.0f);
		ScreenLayout.slotU = DisplayUtils.scale(265.0f);
		ScreenLayout.slotV = DisplayUtils.scale(332.0f);
		// Only this y value subtracts the status bar height.
		ScreenLayout.centerY = DisplayUtils.scale(409.0f -
				 143.0f) - (float) DisplayUtils.getStatusBarHeight(context);
		ScreenLayout.arcCenterX = DisplayUtils.scale(580.0f);
		ScreenLayout.radiusBase = DisplayUtils.scale(250.0f);
		ScreenLayout.innerRight = DisplayUtils.scale(297.0f);
		ScreenLayout.slotF = DisplayUtils.scale(111.0f);
		ScreenLayout.slotG = DisplayUtils.scale(0.0f);
		ScreenLayout.slotH = DisplayUtils.scale(157.0f);
		ScreenLayout.slotI = DisplayUtils.scale(257.0f);
		ScreenLayout.slotY = DisplayUtils.scale(406.0f);
		ScreenLayout.slotX = DisplayUtils.scale(285.0f);
		ScreenLayout.slotW = DisplayUtils.scale(508.0f);
	}

}
