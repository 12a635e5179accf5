package com.sytadex.go.module.switcher;

import android.graphics.drawable.Drawable;

/**
 * A switch's art: icons[state] is the icon shown while the switch reports that STATUS.
 */
public class SwitchInfo {
	public Drawable[] icons;

	public SwitchInfo(Drawable[] icons) {
		this.icons = icons;
	}
}
