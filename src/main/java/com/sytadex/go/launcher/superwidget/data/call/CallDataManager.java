package com.sytadex.go.launcher.superwidget.data.call;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;

import com.sytadex.go.module.call.CallRecord;

import java.util.ArrayList;

/**
 * Reads the system call log, newest call first.
 */
public class CallDataManager {
	/** The calls of one page: the fan shows at most this many. */
	public static final int PAGE_SIZE = 20;
	private static final String[] PROJECTION = { Calls._ID, Calls.CACHED_NAME, Calls.NUMBER };

	private final Context context;

	public CallDataManager(Context context) {
		this.context = context;
	}

	/**
	 * The calls of the given page, newest first; an unknown number is "-1". Null when the call
	 * log cannot be read.
	 */
	public ArrayList<CallRecord> loadCallRecords(int page) {
		Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI, PROJECTION, null,
				null, Calls.DEFAULT_SORT_ORDER);
		if (cursor == null) {
			return null;
		}
		ArrayList<CallRecord> records = new ArrayList<CallRecord>();
		try {
			if (cursor.moveToPosition(page * PAGE_SIZE)) {
				do {
					String number = cursor.getString(2);
					if (number == null || number.length() == 0) {
						number = "-1";
					}
					records.add(new CallRecord(cursor.getLong(0), cursor.getString(1), number));
				} while (records.size() < PAGE_SIZE && cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		return records;
	}
}
