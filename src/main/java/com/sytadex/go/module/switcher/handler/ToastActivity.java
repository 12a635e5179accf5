package com.sytadex.go.module.switcher.handler;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Shows the string resource named by the "stringId" extra as a toast, then closes.
 */
public class ToastActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int stringId = getIntent().getIntExtra("stringId", 0);
		if (stringId != 0) {
			Toast.makeText(getApplicationContext(), stringId, Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
