package com.sytadex.go.module.switcher.handler;

/**
 * What a tap on a switch does, and how the switch reports its state: broadcastState sends the
 * switch's state-change action (SwitchActions) with its STATUS.
 */
public interface SwitchHandler {
	void performSwitch();

	void broadcastState();

	/** Removes the observers and receivers the handler registered. */
	void unregisterObservers();

	int getSwitchId();
}
