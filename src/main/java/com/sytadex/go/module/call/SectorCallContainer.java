/*
 * A sector panel showing a phone icon (id 255) and a call list (id 256). It creates a
 * CallPresenter with itself as the CallEventListener and requests data during initialisation.
 * onCallEvent turns each event code into a uiHandler message: 200 to 103, 201 to 102, 203 to 100
 * and 204 to 104. A content observer on the call log is registered in initViews and unregistered
 * in release, which also clears the call caches and drops pending messages.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.launcher.superwidget.common.ResourceCache;
import com.sytadex.go.launcher.superwidget.data.call.CallDataManager;
import com.sytadex.go.launcher.superwidget.data.call.CallLogCache;
import com.sytadex.go.launcher.superwidget.sector.SectorBaseContainer;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.utils.components.BaseIcon;

public class SectorCallContainer extends SectorBaseContainer implements
        View.OnClickListener, CallEventListener {
	CallPresenter				callPresenter;
	CallRightList				rightList;
	private int					callState		= 0;
	private Bitmap				singleMaskBitmap	= CallResourceManager.getInstance(getContext()).getBitmap("call_single_mask");
	private Handler				uiHandler		= new UiHandler(this);
	/**
	 * The observer's Handler is created on the constructing thread's looper, as the field
	 * initialisers run before initViews.
	 */
	private ContentObserver		callLogObserver	= new CallLogObserver(this, new Handler());
	private CallDataManager		callDataManager;

	public SectorCallContainer(Context context, AttributeSet attrs,
					int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public SectorCallContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SectorCallContainer(Context context) {
		super(context);
		initViews();
	}

	public void initViews() {
		this.offset = 0;

		callPresenter = new CallPresenter(getContext(), this);
		BaseIcon icoImage = new BaseIcon(getContext());
		icoImage.setIconResource(R.drawable.phone_icon);
		icoImage.setOnClickListener(this);
		icoImage.setId(255);
		addView(icoImage);

		rightList = new CallRightList(getContext());
		// Requests data with 0 and 201; 201 is also one of the event codes handled in onCallEvent.
		callPresenter.requestData(0, 201);
		rightList.setId(256);
		addView(rightList);
		callDataManager = new CallDataManager(getContext());
		registerCallLogObserver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case 255:
				// A tap dials with no number, unless shouldInterceptChild claims it.
				if (!shouldInterceptChild(v)) {
					CallDialer.getInstance().dial(getContext(), null);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void release() {
		unregisterCallLogObserver();
		ResourceCache.release();
		CallLogCache.getInstance(getContext()).clear();
		CallResourceManager.release();
		// Drops pending messages so none reach the handler after release.
		uiHandler.removeCallbacksAndMessages(null);
		super.release();
	}

	private void registerCallLogObserver() {
		// Passing true also reports changes to URIs below the call log URI.
		getContext().getContentResolver().registerContentObserver(
						CallLog.Calls.CONTENT_URI, true, callLogObserver);
	}

	private void unregisterCallLogObserver() {
		getContext().getContentResolver().unregisterContentObserver(
						callLogObserver);
	}

	@Override
	public void onCallEvent(boolean success, int eventCode, Object param1,
					Object param2) {
		// The message is obtained before the switch but sent only for the four known codes. Event
		// 200 carries param1 and the others carry param2, and obj stays null when that parameter
		// is null.
		Message message = uiHandler.obtainMessage();
		switch (eventCode) {
			case 200:
				message.what = 103;
				if (param1 != null) {
					message.obj = param1;
				}
				uiHandler.sendMessage(message);
				break;
			case 201:
				message.what = 102;
				if (param2 != null) {
					message.obj = param2;
				}
				uiHandler.sendMessage(message);
				break;
			case 203:
				message.what = 100;
				if (param2 != null) {
					message.obj = param2;
				}
				uiHandler.sendMessage(message);
				break;
			case 204:
				message.what = 104;
				if (param2 != null) {
					message.obj = param2;
				}
				uiHandler.sendMessage(message);
				break;
			default:
				break;
		}
	}
}
