package com.sytadex.go.module.call;

/**
 * The tag of a contact cell: the number it calls.
 */
public class CellTag {
	public String number;
}
