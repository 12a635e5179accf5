package com.sytadex.utils.components;

import java.util.List;

public interface SwitchIdsListener {
	/** The new switch ids, as Integers. */
	void updateSwitchIds(List switchIds);
}
