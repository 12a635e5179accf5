package com.sytadex.go.launcher.superwidget.data.call;

import android.content.Context;

import com.sytadex.go.module.call.CallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls last read from the call log, kept while the panel is shown so a record can be found
 * by its id.
 */
public class CallLogCache {
	private static CallLogCache instance;
	private final List<CallRecord> records = new ArrayList<CallRecord>();

	public static synchronized CallLogCache getInstance(Context context) {
		if (instance == null) {
			instance = new CallLogCache();
		}
		return instance;
	}

	public synchronized void setRecords(List<CallRecord> list) {
		records.clear();
		records.addAll(list);
	}

	/** The cached record with this id, or null. */
	public synchronized CallRecord findRecord(long recordId) {
		for (CallRecord record : records) {
			if (record.recordId == recordId) {
				return record;
			}
		}
		return null;
	}

	public synchronized void clear() {
		records.clear();
	}
}
