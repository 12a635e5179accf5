package com.sytadex.go.module.call;

import android.content.Context;

import com.sytadex.go.launcher.superwidget.data.call.CallDataManager;
import com.sytadex.go.launcher.superwidget.data.call.CallLogCache;
import com.sytadex.go.launcher.superwidget.util.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Reads the call log off the UI thread, one request after another, and answers the listener from
 * that thread: the request's code with the records as param2, or 203 (not ok) when the call log
 * cannot be read.
 */
public class CallPresenter {
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "CallPresenter");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Context context;
	private final CallEventListener listener;
	private final CallDataManager dataManager;

	public CallPresenter(Context context, CallEventListener listener) {
		this.context = context;
		this.listener = listener;
		this.dataManager = new CallDataManager(context);
	}

	/** Reads page page of the call log (201: the whole list of the fan). */
	public void requestData(final int page, final int code) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<CallRecord> records = null;
				try {
					records = dataManager.loadCallRecords(page);
				} catch (RuntimeException e) {
					LogUtils.logError("CallPresenter", e);
				}
				if (records == null) {
					listener.onCallEvent(false, 203, null, null);
					return;
				}
				CallLogCache.getInstance(context).setRecords(records);
				listener.onCallEvent(true, code, null, records);
			}
		});
	}
}
