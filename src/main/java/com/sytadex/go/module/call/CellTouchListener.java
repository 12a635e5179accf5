package com.sytadex.go.module.call;

import android.view.View;

/**
 * Told when a cell is pressed and when the press ends or moves away.
 */
public interface CellTouchListener {
	public void onCellTouched(View cell);

	public void onCellReleased(View cell);
}
