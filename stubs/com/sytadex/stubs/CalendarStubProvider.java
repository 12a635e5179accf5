package com.sytadex.stubs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the system calendar's provider (authority "com.android.calendar"), which another
 * app owns. It answers the instance queries CalendarProvider makes, both through
 * CalendarContract.Instances.query and the raw instances/when/<begin>/<end> uri, from rows a run
 * inserts through content://com.android.calendar/instances (title, eventLocation, begin, end,
 * event_id; visible defaults to 1). A query returns the instances overlapping [begin, end] with
 * the columns asked for; a column the table lacks comes back null.
 */
public class CalendarStubProvider extends StubProvider {
	public static final String AUTHORITY = "com.android.calendar";
	private static final List<String> COLUMNS = Arrays.asList("_id", "title", "eventLocation", "begin",
			"end", "event_id", "visible");
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		matcher.addURI(AUTHORITY, "instances", 1);
		matcher.addURI(AUTHORITY, "instances/when/#/#", 2);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE instances (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
				+ " eventLocation TEXT, \"begin\" INTEGER, \"end\" INTEGER, event_id INTEGER,"
				+ " visible INTEGER DEFAULT 1)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (matcher.match(uri) != 1) {
			return null;
		}
		return ContentUris.withAppendedId(uri, db.insert("instances", null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (matcher.match(uri) != 2) {
			return null;
		}
		List<String> segments = uri.getPathSegments();
		StringBuilder sql = new StringBuilder("SELECT ");
		if (projection == null) {
			sql.append('*');
		} else {
			for (int i = 0; i < projection.length; i++) {
				String column = projection[i];
				sql.append(i > 0 ? ", " : "").append(COLUMNS.contains(column) ? "\"" + column + "\""
						: "NULL AS \"" + column.replace("\"", "") + "\"");
			}
		}
		sql.append(" FROM instances WHERE \"begin\" <= ? AND \"end\" >= ?");
		List<String> args = new ArrayList<String>();
		args.add(segments.get(3));
		args.add(segments.get(2));
		if (selection != null) {
			sql.append(" AND (").append(selection).append(')');
			if (selectionArgs != null) {
				args.addAll(Arrays.asList(selectionArgs));
			}
		}
		sql.append(" ORDER BY ").append(sortOrder != null ? sortOrder : "\"begin\"");
		return db.rawQuery(sql.toString(), args.toArray(new String[0]));
	}
}
