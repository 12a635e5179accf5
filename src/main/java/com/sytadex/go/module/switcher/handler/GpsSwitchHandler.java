/*
 * Acts on a GPS switch press and reports whether the gps provider is allowed. The constructor
 * registers a receiver for provider-change broadcasts and a content observer on the
 * allowed-providers setting, then creates the delay handler. unregisterObservers undoes both
 * registrations. broadcastState reads the live setting every time rather than caching it. The
 * constructor must run on a thread with a Looper, since it creates a Handler.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.sytadex.go.touchhelperex.theme.greenlight.R;

class GpsSwitchHandler implements SwitchHandler {

    /**
     * This class never assigns state; at its default of 0, performSwitch takes the broadcast
     * branch.
     */
    int              state;

    private Context  context;

    private GpsObserver observer;
    private GpsReceiver receiver;

    private ContentResolver contentResolver;
    Handler          delayHandler;

    public GpsSwitchHandler(Context context) {
        this.contentResolver = context.getContentResolver();
        this.context = context;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

        receiver = new GpsReceiver(this);
        context.registerReceiver(receiver, intentFilter);

        Uri uri = Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        observer = new GpsObserver(this, new Handler());

        // notifyForDescendants is true, so changes under this setting's URI also reach the
        // observer.
        contentResolver.registerContentObserver(uri, true, observer);
        createDelayHandler();
    }

    private void createDelayHandler() {
        delayHandler = new GpsDelayHandler(this);
    }

    final void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    final void showGpsTip() {
        Intent intent = new Intent(context, ToastActivity.class);
        intent.putExtra("stringId", R.string.gps_func_tips);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean isGpsEnabled() {
        boolean enabled = false;
        // A null setting counts as disabled. Otherwise any provider list containing the substring
        // gps counts as enabled.
        String providers = Settings.Secure.getString(contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (providers != null) {
            enabled = providers.contains("gps");
        }

        return enabled;
    }

    @Override
    public void performSwitch() {
        // States 0 and 3 send an explicit broadcast to the Settings app's widget provider with
        // data custom:3, then queue message 0 on delayHandler. States 1 and 2 open the location
        // settings or a tip, then broadcast the current state at once.
        if (state == 0 || state == 3) {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            intent.setData(Uri.parse("custom:3"));
            context.sendBroadcast(intent);

            // Removing any pending message first keeps at most one queued. Two presses within 5
            // seconds therefore restart the 5000 ms wait.
            delayHandler.removeMessages(0);
            delayHandler.sendEmptyMessageDelayed(0, 5 * 1000);
        } else if (state == 1) {
            openLocationSettings();
            broadcastState();
        } else if (state == 2) {
            showGpsTip();
            broadcastState();
        }
    }

    @Override
    public void broadcastState() {
        Intent intent = new Intent("touch_helper_switch_gps_change");
        if (isGpsEnabled()) {
            intent.putExtra("STATUS", 1);
        } else {
            intent.putExtra("STATUS", 0);
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void unregisterObservers() {
        // Fields are cleared after unregistering so a repeat call skips them. Unregistering a
        // receiver that is no longer registered would throw IllegalArgumentException.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }

        if (observer != null) {
            contentResolver.unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public int getSwitchId() {
        return 11;
    }
}
