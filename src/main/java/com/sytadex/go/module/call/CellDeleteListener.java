package com.sytadex.go.module.call;

import android.view.View;

/**
 * Told when the delete icon of a cell in edit mode is released on.
 */
public interface CellDeleteListener {
	public void onCellDeleted(View cell);
}
