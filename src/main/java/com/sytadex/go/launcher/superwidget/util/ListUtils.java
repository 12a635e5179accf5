package com.sytadex.go.launcher.superwidget.util;

import java.util.List;

public class ListUtils {
	/** Same elements in the same order; null counts as an empty list. */
	public static boolean isSameList(List a, List b) {
		int sizeA = a == null ? 0 : a.size();
		int sizeB = b == null ? 0 : b.size();
		if (sizeA != sizeB) {
			return false;
		}
		for (int i = 0; i < sizeA; i++) {
			Object x = a.get(i);
			if (x == null ? b.get(i) != null : !x.equals(b.get(i))) {
				return false;
			}
		}
		return true;
	}
}
