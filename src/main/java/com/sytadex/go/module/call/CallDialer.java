package com.sytadex.go.module.call;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Starts calls: a number is called (tel:<number>), or handed to the dialer when the app may not
 * place calls; a null number opens the dialer with no number.
 */
public class CallDialer {
	private static CallDialer instance;

	public static synchronized CallDialer getInstance() {
		if (instance == null) {
			instance = new CallDialer();
		}
		return instance;
	}

	public void dial(Context context, String number) {
		Intent intent;
		if (number == null) {
			intent = new Intent(Intent.ACTION_DIAL);
		} else {
			boolean mayCall = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)
					== PackageManager.PERMISSION_GRANTED;
			intent = new Intent(mayCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
					Uri.parse("tel:" + number));
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
