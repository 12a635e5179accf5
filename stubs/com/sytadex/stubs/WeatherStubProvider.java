package com.sytadex.stubs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the weather app's data provider (authority "com.sytadex.go.weatherex.provider"),
 * which another app owns. A run inserts rows through content://<authority>/cities (city_id,
 * city_name, selected 1/0, now_temp, low_temp, high_temp in Celsius, description, weather_type
 * 1-8, sunrise and sunset "HH:mm", update_time ms or -10000 for no data) and
 * content://<authority>/settings (temperature_unit 1 C, 2 F; the last row counts). A query on
 * either uri returns its rows in the order they were inserted.
 */
public class WeatherStubProvider extends StubProvider {
	public static final String AUTHORITY = "com.sytadex.go.weatherex.provider";
	private static final String[] TABLES = { "cities", "settings" };
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		matcher.addURI(AUTHORITY, "cities", 0);
		matcher.addURI(AUTHORITY, "settings", 1);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE cities (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_id TEXT,"
				+ " city_name TEXT, selected INTEGER DEFAULT 0, now_temp REAL, low_temp REAL, high_temp REAL,"
				+ " description TEXT, weather_type INTEGER, sunrise TEXT, sunset TEXT, update_time INTEGER)");
		db.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, temperature_unit INTEGER)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int table = matcher.match(uri);
		if (table < 0) {
			return null;
		}
		return ContentUris.withAppendedId(uri, db.insert(TABLES[table], null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int table = matcher.match(uri);
		if (table < 0) {
			return null;
		}
		return db.query(TABLES[table], projection, selection, selectionArgs, null, null,
				sortOrder != null ? sortOrder : "_id");
	}
}
