package com.sytadex.go.module.call;

/**
 * Posted when a cell is pressed: if the press is still held and has not moved, the cell goes to
 * edit mode and performs its long click.
 */
public class LongPressTask implements Runnable {
	private final CallCellSettingItem item;

	public LongPressTask(CallCellSettingItem item) {
		this.item = item;
	}

	@Override
	public void run() {
		if (!item.moved && !item.touchEnded) {
			item.setMode(1);
			item.performLongClick();
		}
	}
}
