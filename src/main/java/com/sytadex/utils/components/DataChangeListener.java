/*
 * Callback given the new data list, as a raw List.
 */
package com.sytadex.utils.components;

import java.util.List;

public interface DataChangeListener {
	void onDataChanged(List data);
}
