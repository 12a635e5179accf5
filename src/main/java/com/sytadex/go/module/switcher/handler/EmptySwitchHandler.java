/*
 * A placeholder switch whose methods only log an error with a fresh Exception, so the log carries
 * the caller's stack trace; nothing is switched or broadcast.
 */
package com.sytadex.go.module.switcher.handler;

import com.sytadex.go.launcher.superwidget.util.LogUtils;

public class EmptySwitchHandler implements SwitchHandler {

    public EmptySwitchHandler() {
    }

    @Override
    public void performSwitch() {
        LogUtils.logError("EmptySwitchHandler", new Exception("should not action"));
    }

    @Override
    public void broadcastState() {
        LogUtils.logError("EmptySwitchHandler", new Exception("should not action"));
    }

    @Override
    public void unregisterObservers() {
        LogUtils.logError("EmptySwitchHandler", new Exception("should not action"));
    }

    @Override
    public int getSwitchId() {
        LogUtils.logError("EmptySwitchHandler", new Exception("should not action"));
        // -1 matches none of the ids returned by the other handlers.
        return -1;
    }
}
