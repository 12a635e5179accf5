/*
 * Decodes a drawable resource, looked up by name, into an ARGB_8888 bitmap using one shared set of
 * decode options. The one-argument overload uses the caller's own package and delegates to the
 * three-argument one. That overload returns null for a null context, a null package, an empty name
 * or any failure while loading.
 */
package com.sytadex.go.launcher.superwidget.sector.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytadex.go.launcher.superwidget.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
	private static BitmapFactory.Options opt;
	
	static {
		opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
	}
	
	public static Bitmap loadDrawable(Context context, String drawableName) {
		if (context == null) {
			return null;
		}
		return loadDrawable(context, context.getPackageName(), drawableName);
	}

	public static Bitmap loadDrawable(Context context, String packageName, String drawableName) {
		Bitmap bitmap = null;
		if(context == null || "".equals(drawableName) || packageName ==null){
			return bitmap;
		}
		InputStream is = null;
		
		// An unknown name makes getIdentifier return 0, so openRawResource throws and the catch
		// below logs it and leaves the result null; OutOfMemoryError needs its own catch because
		// it is an Error, not an Exception.
		try {
			Resources res = context.getResources();
			is = res.openRawResource(res.getIdentifier(drawableName, "drawable", packageName));

			bitmap = BitmapFactory.decodeStream(is,null,opt);
		} catch (Exception e) {
			LogUtils.logError("ImgUtils", e);
		} catch (OutOfMemoryError e) {
			LogUtils.logError("ImgUtils", e);
		} finally {
			if (is != null){
					try {
						is.close();
					} catch (IOException e) {
						LogUtils.logError("ImgUtils", e);
					}
			}
		}
		return bitmap;
	}
}
