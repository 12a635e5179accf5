package com.sytadex.go.launcher.golauncherex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;

/**
 * The app's launcher page: says what the theme is and which apps it needs.
 */
public class ViewPageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		int padding = DisplayUtils.dip2px(16f);
		text.setPadding(padding, padding, padding, padding);
		text.setText(R.string.intro_text);
		setContentView(text);
	}
}
