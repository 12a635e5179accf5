package com.sytadex.go.launcher.superwidget.util;

/**
 * Cleans a list of switch ids before it is shown.
 */
public class SwitchIdUtils {

	/** The ids the switch containers know: those with a state action, and battery (16). */
	private static final int[] KNOWN_IDS = { 1, 2, 3, 4, 5, 6, 9, 10, 11, 13, 14, 15, 16, 17, 18, 19, 20, 21 };

	/** Drops unknown ids and repeats, keeping the order, and keeps at most five; null gives an empty array. */
	public static int[] normalize(int[] ids) {
		if (ids == null) {
			return new int[0];
		}
		int[] result = new int[5];
		int count = 0;
		for (int i = 0; i < ids.length && count < 5; i++) {
			if (indexOf(KNOWN_IDS, KNOWN_IDS.length, ids[i]) >= 0
					&& indexOf(result, count, ids[i]) < 0) {
				result[count++] = ids[i];
			}
		}
		int[] out = new int[count];
		System.arraycopy(result, 0, out, 0, count);
		return out;
	}

	private static int indexOf(int[] array, int length, int value) {
		for (int i = 0; i < length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}
}
