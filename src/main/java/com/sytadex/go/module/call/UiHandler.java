package com.sytadex.go.module.call;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Applies the presenter's answers to the fan's list on the UI thread: 100 the call log could not
 * be read (shown as no call log), 102 the records read (obj), 103 one more record (obj).
 */
public class UiHandler extends Handler {
	private final SectorCallContainer container;

	public UiHandler(SectorCallContainer container) {
		super(Looper.getMainLooper());
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		CallRightList list = container.rightList;
		switch (msg.what) {
			case 100:
				list.setCallRecords(new ArrayList<CallRecord>());
				list.reloadItems();
				break;
			case 102:
				list.setCallRecords((ArrayList) msg.obj);
				list.reloadItems();
				break;
			case 103:
				if (msg.obj != null) {
					list.addCallRecord((CallRecord) msg.obj);
				}
				break;
			default:
				break;
		}
	}
}
