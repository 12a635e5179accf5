/*
 * Callback given the BaseContainer that has been selected.
 */
package com.sytadex.utils.components;

public interface ContainerSelectListener {
	void onContainerSelected(BaseContainer container);
}
