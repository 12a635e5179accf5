/*
 * Holds one process-wide ListenerRegistry created on first use; the synchronized getter makes only
 * one instance exist across threads.
 */
package com.sytadex.go.module.switcher;

import com.sytadex.utils.components.ListenerRegistry;

public class SwitchManager extends ListenerRegistry {
	private static SwitchManager instance;

	public static synchronized SwitchManager getInstance(){
		if(instance==null){
			instance=new SwitchManager();
		}
		return instance;
	}

}
