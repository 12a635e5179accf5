package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.sytadex.go.module.switcher.SwitchInfo;
import com.sytadex.go.touchhelperex.theme.greenlight.R;

/**
 * The icons of a switch, one per STATUS its handler broadcasts.
 */
public class SwitchInfoLoader {

	private final Context context;
	/** There is no HD art for the switch icons, so tablets use the same drawables. */
	private final boolean isTablet;

	public SwitchInfoLoader(Context context, boolean isTablet) {
		this.context = context;
		this.isTablet = isTablet;
	}

	/** Null for a switch without art (battery draws itself; the others have no icons here). */
	public SwitchInfo getSwitchInfo(int switchId) {
		int[] ids;
		switch (switchId) {
		case 9:
			ids = new int[] { R.drawable.switch_lock_screen };
			break;
		case 11:
			ids = new int[] { R.drawable.switch_gps_off, R.drawable.switch_gps_on };
			break;
		case 13:
			ids = new int[] { R.drawable.switch_flashlight_off, R.drawable.switch_flashlight_on };
			break;
		case 14:
			// The order of BrightnessSwitchHandler's modes: auto, low, medium, high.
			ids = new int[] { R.drawable.switch_brightness_auto, R.drawable.switch_brightness_low,
					R.drawable.switch_brightness_medium, R.drawable.switch_brightness_high };
			break;
		default:
			return null;
		}
		Resources res = context.getResources();
		Drawable[] icons = new Drawable[ids.length];
		// mutate(): an item dims its icon on a tap, which must not dim the same icon elsewhere.
		for (int i = 0; i < ids.length; i++) {
			icons[i] = res.getDrawable(ids[i]).mutate();
		}
		return new SwitchInfo(icons);
	}
}
