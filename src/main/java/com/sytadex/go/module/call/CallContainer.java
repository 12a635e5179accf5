/*
 * Turns call events into Handler messages: flag 200 becomes what 103 carrying params, 201 becomes
 * 102, 203 becomes 100 and 204 becomes 104, each carrying obj. Any other flag sends nothing, and a
 * click on the view with id 255 opens the dialer with no number.
 */
package com.sytadex.go.module.call;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sytadex.utils.components.BaseContainer;

public class CallContainer extends BaseContainer implements View.OnClickListener, CallEventListener {

    private Handler handler;

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case 255:
	    CallDialer.getInstance().dial(getContext(), null);
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onCallEvent(boolean success, int flag, Object params, Object obj) {
	// A message is obtained before the flag is checked; a null payload leaves msg.obj unset.
	Message msg = handler.obtainMessage();
	switch (flag) {
	case 200:
	    msg.what = 103;

	    if (params != null) {
		msg.obj = params;
	    }

	    handler.sendMessage(msg);
	    break;

	case 201:
	    msg.what = 102;

	    if (obj != null) {
		msg.obj = obj;
	    }

	    handler.sendMessage(msg);
	    break;

	case 203:
	    msg.what = 100;

	    if (obj != null) {
		msg.obj = obj;
	    }

	    handler.sendMessage(msg);
	    break;

	case 204:
	    msg.what = 104;
	    if (obj != null) {
		msg.obj = obj;
	    }
	    handler.sendMessage(msg);
	    break;
	default:
	    break;
	}
    }

    protected CallContainer() {
	super(null, null);
    }
}
