package com.sytadex.go.module.call;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the call log while the fan is shown: any change has the presenter read it again.
 */
public class CallLogObserver extends ContentObserver {
	private final SectorCallContainer container;

	public CallLogObserver(SectorCallContainer container, Handler handler) {
		super(handler);
		this.container = container;
	}

	@Override
	public void onChange(boolean selfChange) {
		container.callPresenter.requestData(0, 201);
	}
}
