package com.sytadex.stubs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

/**
 * Stand-in for the system call log's provider (authority "call_log"), which the system owns. It
 * answers queries on content://call_log/calls with the projection, selection, selection args and
 * sort order asked for, from rows a run inserts through the same uri (number, name, date, type,
 * duration); an insert notifies the uri's observers.
 */
public class CallLogStubProvider extends StubProvider {
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		matcher.addURI(CallLog.AUTHORITY, "calls", 1);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
				+ " name TEXT, date INTEGER, type INTEGER, duration INTEGER)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (matcher.match(uri) != 1) {
			return null;
		}
		Uri row = ContentUris.withAppendedId(uri, db.insert("calls", null, values));
		getContext().getContentResolver().notifyChange(uri, null);
		return row;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (matcher.match(uri) != 1) {
			return null;
		}
		return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
	}
}
