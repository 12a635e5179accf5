package com.sytadex.go.module.switcher.handler;

import com.sytadex.go.launcher.superwidget.util.Logger;

/**
 * This handler does nothing: every method only logs an error with a stack trace.
 */
public class EmptySwitchHandler implements SwitchHandler {

    public EmptySwitchHandler() {
    }

    @Override
    public void performSwitch() {
        Logger.error("EmptySwitchHandler", new Exception("should not action"));
    }

    @Override
    public void broadcastState() {
        Logger.error("EmptySwitchHandler", new Exception("should not action"));
    }

    @Override
    public void unregisterObservers() {
        Logger.error("EmptySwitchHandler", new Exception("should not action"));
    }

    @Override
    public int getSwitchId() {
        Logger.error("EmptySwitchHandler", new Exception("should not action"));
        // -1 matches none of the ids returned by the other handlers here (11 and 14).
        return -1;
    }
}
