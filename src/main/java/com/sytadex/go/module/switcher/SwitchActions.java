package com.sytadex.go.module.switcher;

/**
 * The broadcast actions by which the switch handlers report a switch's state; the switch
 * containers listen for all of them and map each to its switch id.
 */
public class SwitchActions {

	public static final String[] ACTIONS = {
			"touch_helper_switch_airplane_change",
			"touch_helper_switch_wifi_change",
			"touch_helper_switch_auto_rotate_change",
			"touch_helper_switch_auto_sync_change",
			"touch_helper_switch_brightness_change",
			"touch_helper_switch_blue_tooth_change",
			"touch_helper_switch_gprs_change",
			"touch_helper_switch_gps_change",
			"touch_helper_switch_ringer_change",
			"touch_helper_switch_vibrate_change",
			"touch_helper_switch_lock_screen_change",
			"touch_helper_switch_timeout_change",
			"touch_helper_switch_sd_mount_change",
			"touch_helper_switch_sd_volume_mount_change",
			"touch_helper_switch_wifi_ap_change",
			"touch_helper_haptic_feedback_change",
			"touch_helper_flash_light_change",
			"touch_helper_switch_battery_change" };
}
