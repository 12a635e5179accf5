package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.util.SparseArray;

/**
 * One handler per switch id, made on first use and kept until release().
 */
public class SwitchHandlerFactory {

	private static SwitchHandlerFactory instance;

	private final SparseArray<SwitchHandler> handlers = new SparseArray<SwitchHandler>();

	public static synchronized SwitchHandlerFactory getInstance() {
		if (instance == null) {
			instance = new SwitchHandlerFactory();
		}
		return instance;
	}

	/**
	 * Handlers hold the application context, so a cached one never keeps an activity alive. It is
	 * called on the UI thread, as the handlers' own Handlers bind to the calling thread's Looper.
	 */
	public synchronized SwitchHandler getHandler(Context context, int switchId) {
		SwitchHandler handler = handlers.get(switchId);
		if (handler == null) {
			Context appContext = context.getApplicationContext();
			switch (switchId) {
			case 9:
				handler = new LockScreenSwitchHandler(appContext);
				break;
			case 11:
				handler = new GpsSwitchHandler(appContext);
				break;
			case 13:
				handler = new FlashLightSwitchHandler(appContext);
				break;
			case 14:
				handler = new BrightnessSwitchHandler(appContext);
				break;
			case 16:
				handler = new BatterySwitchHandler(appContext);
				break;
			default:
				handler = new EmptySwitchHandler();
				break;
			}
			handlers.put(switchId, handler);
		}
		return handler;
	}

	/** Unregisters every handler's observers and forgets the handlers. */
	public synchronized void release() {
		for (int i = 0; i < handlers.size(); i++) {
			handlers.valueAt(i).unregisterObservers();
		}
		handlers.clear();
	}
}
