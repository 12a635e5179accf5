package com.sytadex.stubs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the system contacts provider (authority "com.android.contacts"), which the system
 * owns. It answers the two queries the call fan makes for a caller's photo: the phone lookup
 * (phone_lookup/<number>: the _id of the contact with that number) and the contact's photo
 * (contacts/<id>/photo: column data15), from rows a run inserts through
 * content://com.android.contacts/contacts (display_name, number, photo: PNG bytes, or a colour
 * such as #3366ff that becomes a 96x96 PNG of that colour).
 */
public class ContactsStubProvider extends StubProvider {
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		matcher.addURI(ContactsContract.AUTHORITY, "contacts", 1);
		matcher.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", 2);
		matcher.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", 3);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " display_name TEXT, number TEXT, photo BLOB)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (matcher.match(uri) != 1) {
			return null;
		}
		Object photo = values.get("photo");
		if (photo instanceof String) {
			Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.parseColor((String) photo));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			values = new ContentValues(values);
			values.put("photo", out.toByteArray());
		}
		return ContentUris.withAppendedId(uri, db.insert("contacts", null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		switch (matcher.match(uri)) {
			case 2:
				return db.query("contacts", projection, "number = ?",
						new String[] { uri.getLastPathSegment() }, null, null, null);
			case 3:
				return db.rawQuery("SELECT photo AS data15 FROM contacts WHERE _id = ? AND photo IS NOT NULL",
						new String[] { uri.getPathSegments().get(1) });
			default:
				return null;
		}
	}
}
