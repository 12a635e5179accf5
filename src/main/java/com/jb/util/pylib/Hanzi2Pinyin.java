/*
 * Looks up pinyin for a Unicode code point through a native library. The static block tries to
 * load the library once. getInstance lazily builds one shared instance and passes the raw pinyin
 * table to the native side. It keeps the instance only if that setup returns 0, and otherwise
 * returns null.
 */
package com.jb.util.pylib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import com.sytadex.go.launcher.superwidget.global.ThemeColorBarApplication;
import com.sytadex.go.touchhelperex.theme.greenlight.R;

import java.io.FileDescriptor;
import java.io.IOException;

public class Hanzi2Pinyin {
	private static Hanzi2Pinyin instance;
	/**
	 * When false, getInstance never builds an instance and always returns null.
	 */
	private static boolean libraryLoaded = false;
	
	static
	{
		try
		{
			System.loadLibrary("Hanzi2Pinyin_Contact");
			libraryLoaded = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			libraryLoaded = false;
		}
		catch (Error e)
		{
			e.printStackTrace();
			libraryLoaded = false;
		}
	}
	
	protected Hanzi2Pinyin() {
	}
	
	public static synchronized Hanzi2Pinyin getInstance()
	{
		if (null != instance)
		{
			return instance;
		}
		
		if (libraryLoaded) {
			instance = new Hanzi2Pinyin();
			int ret = instance.initFromResource(ThemeColorBarApplication.getContext(), R.raw.unicode2pinyin);
			// Clearing the instance on failure lets a later call retry initialization.
			if (ret != 0)
			{
				instance = null;
			}
		}
		
		return instance;
	}
	
	// Hands the raw pinyin table to the native library; returns -1 if the resource cannot be opened.
	private int initFromResource(Context context, int resid) {
		Resources res = context.getResources();
		AssetFileDescriptor afd = res.openRawResourceFd( resid );
		if (afd == null)
			return (-1);

		FileDescriptor fd = afd.getFileDescriptor();
		// A raw resource can sit inside the APK, so the descriptor covers the whole package file
		// and the offset and length locate the table within it.
		int ret = InitLib(fd, (int)afd.getStartOffset(), (int)afd.getLength());
		// The table is read by now, so the descriptor is closed.
		try {
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Call only on an instance from getInstance, since the lookup relies on the table loaded by
	 * InitLib.
	 */
	public String[] getPinyin(int unicode) {
		return GetPinyinStr(unicode);
	}
	
	private native String[] GetPinyinStr(int unicode);
	private native int InitLib(FileDescriptor fd, int offset, int length);
}
