/*
 * Base of the stand-in providers of stubs/: the app only reads them and a run only inserts, so
 * update and delete change nothing and no uri has a type.
 */
package com.sytadex.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

public abstract class StubProvider extends ContentProvider {
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
