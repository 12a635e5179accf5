/*
 * Single-method contract letting a container decide, for each child view, whether to intercept it.
 */
package com.sytadex.go.launcher.superwidget.sector;

import android.view.View;

public interface ChildInterceptor {
    public abstract boolean shouldInterceptChild(View view);
}
