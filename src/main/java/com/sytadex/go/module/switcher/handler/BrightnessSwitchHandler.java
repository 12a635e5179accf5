/*
 * Steps the screen brightness through the system settings: automatic, then manual low, medium and
 * high, then back to automatic. The constructor sorts the current setting into brightnessMode and
 * registers one content observer on both the brightness URI and the brightness-mode URI. Each
 * write here calls notifyChange on its URI, so that observer hears of the change. performSwitch
 * picks the next step from the live settings, while broadcastState reports brightnessMode.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.sytadex.go.launcher.superwidget.util.LogUtils;

class BrightnessSwitchHandler implements SwitchHandler {

    private BrightnessObserver observer;

    /**
     * Indexed by brightness mode. Entry 0 stands for automatic and is never written here; 25, 150
     * and 255 are manual values on the 0 to 255 settings scale.
     */
    int[] brightnessLevels = new int[] { -1, 25, 150, 255 };

    /**
     * Within this class it is assigned only in the constructor.
     */
    int brightnessMode = 0; // 0:自动调节，1：低亮度，2：中等亮度，3：高亮度

    private Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private Uri brightnessModeUri;

    Context context;

    public BrightnessSwitchHandler(Context context) {
        this.context = context;

        // Before Froyo the SDK has no SCREEN_BRIGHTNESS_MODE constant, so the raw key is used. The
        // same split appears in every mode read and write below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            brightnessModeUri = Settings.System
                    .getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        else
            brightnessModeUri = Settings.System
                    .getUriFor("screen_brightness_mode");

        if (isAutoBrightnessMode(this.context.getContentResolver())) {
            brightnessMode = 0;
        } else {
            // A reading of 255 or more is high, 150 to 254 is medium and anything lower is low.
            // For example, 200 gives mode 2, and a failed read returns 0 and gives mode 1.
            int currentBrightness = readBrightness(this.context);

            if (currentBrightness >= brightnessLevels[3]) {
                brightnessMode = 3;
            } else if (currentBrightness >= brightnessLevels[2]) {
                brightnessMode = 2;
            } else {
                brightnessMode = 1;
            }
        }

        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one.
        Handler handler = new Handler();

        observer = new BrightnessObserver(this, handler);
        // notifyForDescendants is false, so only these exact setting URIs trigger the observer.
        context.getContentResolver().registerContentObserver(brightnessUri,
                false, observer);
        context.getContentResolver().registerContentObserver(brightnessModeUri,
                false, observer);
    }

    /**
     * Returns false both for manual mode and when the setting is missing, because
     * SettingNotFoundException is caught and logged. Before Froyo, a stored 1 counts as automatic.
     */
    public boolean isAutoBrightnessMode(ContentResolver contentResolver) {
        boolean autobrigtness = false;

        try {

            boolean auto = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                auto = Settings.System.getInt(contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            else
                auto = Settings.System.getInt(contentResolver,
                        "screen_brightness_mode") == 1;

            autobrigtness = auto;
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.logError("BrightnessHandler", e);
        }

        return autobrigtness;
    }

    public void setManualBrightnessMode(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        else
            Settings.System.putInt(context.getContentResolver(),
                    "screen_brightness_mode", 0);

        context.getContentResolver().notifyChange(brightnessModeUri, null);
    }

    public void setAutoBrightnessMode(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        else
            Settings.System.putInt(context.getContentResolver(),
                    "screen_brightness_mode", 1);

        context.getContentResolver().notifyChange(brightnessModeUri, null);
    }

    /**
     * performSwitch passes only entries 1 to 3 of brightnessLevels. The change is announced on
     * brightnessUri.
     */
    public void writeBrightness(ContentResolver cr, int brightness) {
        Settings.System.putInt(cr,
                Settings.System.SCREEN_BRIGHTNESS, brightness);

        cr.notifyChange(brightnessUri, null);
    }

    /**
     * Returns 0 when the read fails, since every exception is caught. Callers then treat the
     * display as low.
     */
    public int readBrightness(Context context) {
        int brightness = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            brightness = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS);

        } catch (Exception e) {
            LogUtils.logError("BrightnessHandler", e);
        }

        return brightness;
    }

    public void openBrightnessSettings(Context context, int level) {
        Intent intent = new Intent(context, BrightnessSettingActivity.class);
        // Starting an activity from a non-Activity context throws unless FLAG_ACTIVITY_NEW_TASK is
        // set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * From automatic it goes to manual at 25, from 255 or more back to automatic, from 150 to 254
     * up to 255, and from anything lower up to 150. For example, a manual reading of 100 writes
     * 150 and opens the settings screen. The step back to automatic writes no level and opens
     * nothing.
     */
    @Override
    public void performSwitch() {
        boolean isAutoBrightness = isAutoBrightnessMode(context
                .getContentResolver());

        if (isAutoBrightness) {

            // 自动(切换到低)
            setManualBrightnessMode(context);
            writeBrightness(context.getContentResolver(), brightnessLevels[1]);
            openBrightnessSettings(context, brightnessLevels[1]);
        } else {

            int currentBrightness = readBrightness(context);

            if (currentBrightness >= brightnessLevels[3]) {
                // 高（切换到自动）
                setAutoBrightnessMode(context);
            } else if (currentBrightness >= brightnessLevels[2]) {

                // 中等（切换到高）
                writeBrightness(context.getContentResolver(),
                        brightnessLevels[3]);
                openBrightnessSettings(context, brightnessLevels[3]);
            } else {
                // 低（切换到中等）
                writeBrightness(context.getContentResolver(),
                        brightnessLevels[2]);
                openBrightnessSettings(context, brightnessLevels[2]);
            }
        }
    }

    @Override
    public void broadcastState() {
        // STATUS carries brightnessMode, 0 to 3. Any other value sends the broadcast without the
        // extra.
        Intent intent = new Intent("touch_helper_switch_brightness_change");
        if (brightnessMode == 0) {
            intent.putExtra("STATUS", 0);
        } else if (brightnessMode == 1) {
            intent.putExtra("STATUS", 1);
        } else if (brightnessMode == 2) {
            intent.putExtra("STATUS", 2);
        } else if (brightnessMode == 3) {
            intent.putExtra("STATUS", 3);
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void unregisterObservers() {
        // One unregister call detaches the observer from both URIs. Clearing the field makes a
        // second call do nothing.
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public int getSwitchId() {
        return 14;
    }

}
