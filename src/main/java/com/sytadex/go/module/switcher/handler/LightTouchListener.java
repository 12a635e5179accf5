/*
 * On press, sets the screen-off drawable as the view's background, the HD variant when useHdImages
 * is set; on release, finishes the activity. Returning false passes the event on to the view.
 */
package com.sytadex.go.module.switcher.handler;

import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.greenlight.R;

class LightTouchListener implements View.OnTouchListener
{
	final LightActivity activity;

	LightTouchListener(LightActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (activity.useHdImages)
				v.setBackgroundResource(R.drawable.gw_switch_white_screen_off_hd);
			else
				v.setBackgroundResource(R.drawable.gw_switch_white_screen_off);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			activity.finish();
		}
		return false;
	}
}
