package com.sytadex.go.module.call;

import java.util.List;

/**
 * Told when an image asked for in the background has been loaded; called on the UI thread.
 * type 0 is a contact photo, id the record it belongs to, object the Bitmap.
 */
public interface BitmapLoadListener {
	public void onImageLoaded(int type, int position, long id, Object object, List paramsList);
}
