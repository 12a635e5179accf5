/*
 * Gives touch feedback by swapping the view's background to the touch drawable on press and back
 * to the normal one on release. It picks the HD variants when the activity's useHdImages is set.
 * Returning false leaves the event unconsumed, so the view's own click handling still runs.
 */
package com.sytadex.go.module.switcher.handler;

import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.greenlight.R;

class LedFlashTouchListener implements View.OnTouchListener {

    final LedFlashActivity activity;

    LedFlashTouchListener(LedFlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.useHdImages) {
                v.setBackgroundResource(R.drawable.gw_switch_white_button_touch_hd);
            } else {
                v.setBackgroundResource(R.drawable.gw_switch_white_button_touch);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (activity.useHdImages) {
                v.setBackgroundResource(R.drawable.gw_switch_white_button_normal_hd);
            } else {
                v.setBackgroundResource(R.drawable.gw_switch_white_button_normal);
            }
        }
        return false;
    }
}
