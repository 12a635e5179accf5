package com.sytadex.go.module.call;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import com.sytadex.go.launcher.superwidget.common.ResourceCache;
import com.sytadex.go.launcher.superwidget.data.call.CallLogCache;
import com.sytadex.go.launcher.superwidget.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The call fan's bitmaps: drawables by name, the default avatar, and the contact photos of the
 * calls, looked up in the background and kept by record id until release().
 */
public class CallResourceManager {
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "CallPhotos");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static CallResourceManager instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** Photo by record id; a null value means the record has none. */
	private final Map<Long, Bitmap> photos = new HashMap<Long, Bitmap>();

	private CallResourceManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized CallResourceManager getInstance(Context context) {
		if (instance == null) {
			instance = new CallResourceManager(context);
		}
		return instance;
	}

	public Bitmap getBitmap(String drawableName) {
		return ResourceCache.getBitmap(context, drawableName);
	}

	public Bitmap getDefaultAvatar() {
		return getBitmap("call_default_avatar");
	}

	/**
	 * The contact photo of the record if it is known already. Otherwise null, and the photo is
	 * looked up in the background; if the record's contact has one, listener gets it (type 0).
	 */
	public Bitmap getContactBitmap(final long recordId, final BitmapLoadListener listener) {
		synchronized (photos) {
			if (photos.containsKey(recordId)) {
				return photos.get(recordId);
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap photo = loadPhoto(recordId);
				synchronized (photos) {
					photos.put(recordId, photo);
				}
				if (photo != null && listener != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onImageLoaded(0, -1, recordId, photo, null);
						}
					});
				}
			}
		});
		return null;
	}

	/** The photo of the contact whose number the record has, or null. */
	private Bitmap loadPhoto(long recordId) {
		CallRecord record = CallLogCache.getInstance(context).findRecord(recordId);
		if (record == null || record.number == null || "-1".equals(record.number)) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		InputStream in = null;
		try {
			Cursor cursor = resolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(record.number)), new String[] { PhoneLookup._ID }, null, null, null);
			if (cursor == null) {
				return null;
			}
			long contactId;
			try {
				if (!cursor.moveToFirst()) {
					return null;
				}
				contactId = cursor.getLong(0);
			} finally {
				cursor.close();
			}
			in = Contacts.openContactPhotoInputStream(resolver,
					ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId));
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (RuntimeException e) {
			LogUtils.logError("CallResourceManager", e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtils.logError("CallResourceManager", e);
				}
			}
		}
	}

	public static synchronized void release() {
		instance = null;
	}
}
