package com.sytadex.utils.components.data;

import android.graphics.drawable.Drawable;

/**
 * One setting cell: its id, what it stands for, its icon and its text.
 */
public class CellData {
	public int id;
	public Object tag;
	public Drawable icon;
	public String text;
}
