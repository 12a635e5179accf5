/*
 * Read-only content provider that returns calendar event instances between two millisecond bounds
 * given in the URI path as RecordSet/<begin>/<end>. query parses both bounds. On API 14 and later
 * it first reads through CalendarContract.Instances, and if that yields no rows it queries an
 * instances URI through the ContentResolver instead; older systems go straight to that second
 * query. Both paths copy the projected columns into a MatrixCursor and close their source cursor.
 * Insert, update, delete and getType return null or 0 and change nothing.
 */
package com.sytadex.go.module.calendar;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.util.Log;

import com.sytadex.go.launcher.superwidget.global.GlobalConstants;

public class CalendarProvider extends ContentProvider{
	
	/**
	 * Maps provider URIs to codes 0, 1 and 2 by path depth; a URI that fits none of them gives
	 * NO_MATCH.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	/**
	 * Base URI that clients extend with /<begin>/<end>; its authority must equal the one
	 * registered in uriMatcher below for query to return rows.
	 */
	public static final Uri contentUri = Uri.parse(
			"content://com.sytadex.go.touchhelperex.theme.greenlight.calendarprovider/RecordSet");
	
	public static final String contentUriString = contentUri.toString();
	
	static {
		// Only code 2 is handled in query; codes 0 and 1 fall to the default branch, so RecordSet
		// and RecordSet/x get a null cursor.
		uriMatcher.addURI("com.sytadex.go.touchhelperex.theme.greenlight.calendarprovider", "RecordSet/*/*", 2);
		uriMatcher.addURI("com.sytadex.go.touchhelperex.theme.greenlight.calendarprovider", "RecordSet/*", 1);
		uriMatcher.addURI("com.sytadex.go.touchhelperex.theme.greenlight.calendarprovider", "RecordSet", 0);
	}
	private Context context;
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// Stores the context once; the query helpers call getContext() themselves rather than
		// reading this field.
		if (context == null) {
			context = getContext();
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		
		switch (uriMatcher.match(uri)) {
		
		case 2  : {
			// RecordSet/<begin>/<end>
			long begin;
			// Segment 0 is RecordSet, so .../RecordSet/1000/2000 gives begin 1000 and end 2000; a
			// non-numeric segment reaches the caller as an IllegalArgumentException.
			String beginString = uri.getPathSegments().get(1);
			try {
				begin = Long.valueOf(beginString);
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException("Cannot parse begin " + beginString);
			}
			long end;
			String endString = uri.getPathSegments().get(2);
			try {
				end = Long.valueOf(endString);
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException("Cannot parse end " + endString);
			}
			// Instances.query needs API 14, hence this version split and the NewApi suppression on
			// queryInstances.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Log.i("go calendar", "14 qurey method");
				c = queryInstances(projection, begin, end);
				// An empty first result leads to a second query, so on API 14 and later a range
				// with no events is queried twice.
				if (c == null || c.getCount() == 0) {
					c = queryInstancesViaProvider(this, projection, selection, selectionArgs, sortOrder, begin, end);
				}
			} else {
     			c = queryInstancesViaProvider(this, projection, selection, selectionArgs, sortOrder, begin, end);
			}
			
		}
		break;

		default:
			break;
		}
		
		// Null for any URI other than RecordSet/<begin>/<end>.
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
	
	/**
	 * 根据指定的时间范围查询Instances表中的数据。
	 */
	@SuppressLint("NewApi")
	private MatrixCursor queryInstances(String[] projection, long begin, long end) {
		// Result columns follow the caller's projection order; a projected column not named in the
		// chain below stays null in every row.
		MatrixCursor cursor = new MatrixCursor(projection);
		Cursor eventCursor = null;
		try {
			// Instances.query takes no selection or sort order, so the caller's selection,
			// selectionArgs and sortOrder have no effect on this path.
			eventCursor = Instances.query(getContext().getContentResolver(),
					projection, begin, end);
			if (eventCursor != null) {
				eventCursor.moveToFirst();
				int recordCount = eventCursor.getCount();
				int projectionLength = projection.length;

				// On an empty cursor moveToFirst leaves it after the last row, and the recordCount
				// check also keeps the loop from running.
				while (recordCount > 0 && !eventCursor.isAfterLast()) {
					Object[] dataItem = new Object[projectionLength];
					// 填充数据项
					for (int i = 0; i < projectionLength; i++) {
						String columnName = projection[i];
						// Each value is looked up in the source cursor by column name, not by
						// position i.
						if (columnName.equals(BaseColumns._ID)) {
							dataItem[i] = eventCursor.getLong(eventCursor
									.getColumnIndex(BaseColumns._ID));
						} else if (columnName.equals(Events.TITLE)) {
							dataItem[i] = eventCursor.getString(eventCursor
									.getColumnIndex(Events.TITLE));
						} else if (columnName.equals(Instances.BEGIN)) {
							dataItem[i] = eventCursor.getLong(eventCursor
									.getColumnIndex(Instances.BEGIN));
						} else if (columnName.equals(Instances.END)) {
							dataItem[i] = eventCursor.getLong(eventCursor
									.getColumnIndex(Instances.END));
						} else if (columnName.equals(Instances.EVENT_LOCATION)) {
							dataItem[i] = eventCursor
									.getString(eventCursor
											.getColumnIndex(Instances.EVENT_LOCATION));
						} else if (columnName.equals(Instances.EVENT_COLOR)) {
							dataItem[i] = eventCursor.getInt(eventCursor
									.getColumnIndex(Instances.EVENT_COLOR));
						} else if (columnName.equals(Instances.ALL_DAY)) {
							dataItem[i] = eventCursor.getInt(eventCursor
									.getColumnIndex(Instances.ALL_DAY));
						} else if (columnName.equals(Instances.EVENT_ID)) {
							dataItem[i] = eventCursor.getLong(eventCursor
									.getColumnIndex(Instances.EVENT_ID));
						}
					}
					// addRow needs exactly projection.length values, which dataItem always has.
					cursor.addRow(dataItem);
					eventCursor.moveToNext();
				}
			}
		} catch (SQLiteException e) {
			// Errors are only printed; rows copied before the failure are still returned.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The source cursor is closed on every path; the MatrixCursor keeps its own copy of
			// the values.
			if (eventCursor != null) {
				eventCursor.close();
			}
		}

		return cursor;
	}
	
	/**
	 * 当sdk < 14 时，或Instances表没有查到数据时，往内容提供者去查找数据
	 */
	private MatrixCursor queryInstancesViaProvider(CalendarProvider provider, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, long begin, long end) {
		MatrixCursor cursor = new MatrixCursor(projection);
		Cursor eventCursor = null;
		try {
			Uri eventsUri = Uri.parse(GlobalConstants.CALENDAR_INSTANCES_URI);
			// appendId adds begin and then end as path segments, giving <instances
			// URI>/<begin>/<end>.
			Uri.Builder uriBuilder = ContentUris.appendId(
					ContentUris.appendId(eventsUri.buildUpon(), begin),
					end);
			eventsUri = uriBuilder.build();
			// Unlike the first path, the caller's selection, selectionArgs and sortOrder are
			// passed through here.
			eventCursor = provider.getContext().getContentResolver()
					.query(eventsUri, projection, selection, selectionArgs,
							sortOrder);
			if (eventCursor != null) {
				eventCursor.moveToFirst();
				int recordCount = eventCursor.getCount();
				int projectionLength = projection.length;

				while (recordCount > 0 && !eventCursor.isAfterLast()) {
					Object[] dataItem = new Object[projectionLength];
					// 填充数据项
					for (int i = 0; i < projectionLength; i++) {
						String columnName = projection[i];
						if (columnName.equals(BaseColumns._ID)) {
							dataItem[i] = eventCursor.getLong(eventCursor.getColumnIndex(BaseColumns._ID));
						} else if (columnName.equals(Events.TITLE)) {
							dataItem[i] = eventCursor.getString(eventCursor.getColumnIndex(Events.TITLE));
						} else if (columnName.equals(Instances.BEGIN)) {
							dataItem[i] = eventCursor.getLong(eventCursor.getColumnIndex(Instances.BEGIN));
						} else if (columnName.equals(Instances.END)) {
							dataItem[i] = eventCursor.getLong(eventCursor.getColumnIndex(Instances.END));
						} else if (columnName.equals(Instances.EVENT_LOCATION)) {
							dataItem[i] = eventCursor.getString(eventCursor.getColumnIndex(Instances.EVENT_LOCATION));
						} else if (columnName.equals("color")) {
							// Color is copied here only for a projected column named literally
							// color, while the first path copies it only for
							// Instances.EVENT_COLOR, so one projection fills color on just one of
							// the two paths.
							dataItem[i] = eventCursor.getInt(eventCursor.getColumnIndex("color"));
						} else if (columnName.equals(Instances.ALL_DAY)) {
							dataItem[i] = eventCursor.getInt(eventCursor.getColumnIndex(Instances.ALL_DAY));
						} else if (columnName.equals(Instances.EVENT_ID)) {
							dataItem[i] = eventCursor.getLong(eventCursor.getColumnIndex(Instances.EVENT_ID));
						}
					}
					cursor.addRow(dataItem);
					eventCursor.moveToNext();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// As on the first path, exceptions are printed and the cursor is returned with
			// whatever rows were added.
			e.printStackTrace();
		} finally {
			if (eventCursor != null) {
				eventCursor.close();
			}
		}

		return cursor;
	}
}
