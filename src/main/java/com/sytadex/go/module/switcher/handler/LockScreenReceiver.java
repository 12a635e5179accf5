package com.sytadex.go.module.switcher.handler;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin (force-lock policy) through which the lock screen switch locks the screen.
 */
public class LockScreenReceiver extends DeviceAdminReceiver {
}
