/*
 * Robolectric tests for the date fan opened through Panel: its time, date and next-alarm texts
 * under the system format settings, its refresh on date-change and minute-tick broadcasts, the
 * release of its receiver on destroy, and where a tap leads. The package is instrumented so that
 * its clock reads follow SystemClock.setCurrentTimeMillis, which lets setClock fix what the fan
 * shows. Each test writes only the settings it needs; a test that writes none sees the default
 * formats.
 */
package com.sytadex.go.module.date;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.Settings;

import com.sytadex.stubs.HostStubs;
import com.sytadex.stubs.Panel;
import com.sytadex.stubs.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "com.sytadex.go.module.date")
public class SectorDateContainerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the texts the fan shows, in ScreenText's order, and the tests compare them as a
	 * list, so the order counts.
	 */
	private List<String> shown(Panel panel) {
		return ScreenText.of(panel.fan(SectorDateContainer.class));
	}

	/** The app's clock (System.currentTimeMillis in this package) set to 2030-01-<day> hh:mm. */
	private static void setClock(int day, int hour, int minute) {
		// GregorianCalendar months start at 0, so 0 is January; the time is read in the default
		// time zone.
		SystemClock.setCurrentTimeMillis(new GregorianCalendar(2030, 0, day, hour, minute).getTimeInMillis());
	}

	@Test
	public void showsTimeDateAndNextAlarmInTheSystemFormats() throws Exception {
		setClock(15, 21, 7);
		long alarm = new GregorianCalendar(2030, 0, 16, 6, 30).getTimeInMillis();
		Settings.System.putString(app.getContentResolver(), "time_12_24", "24");
		Settings.System.putString(app.getContentResolver(), "date_format", "dd/MM/yyyy");
		// The alarm is stored as its millisecond value in decimal, and the fan shows it as weekday
		// and 24-hour time: 16 January 2030 is a Wednesday, hence "Wed 06:30".
		Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "" + alarm);
		assertEquals(Arrays.asList("21:07", "Wed 06:30", "Tue , 15/01/2030"), shown(Panel.open()));
	}

	@Test
	public void followsTimeTicksAndDateChangesUntilDestroyed() throws Exception {
		setClock(15, 21, 7);
		Panel panel = Panel.open();
		// With no settings written, 21:07 shows as "09:07" with no AM/PM, the date shows as
		// yyyy-MM-dd, and there is no alarm line.
		assertEquals(Arrays.asList("09:07", "Tue , 2030-01-15"), shown(panel));
		setClock(16, 0, 0);
		app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		// Idling the main looper runs the receiver before the texts are read; midnight then shows
		// as "12:00".
		shadowOf(app.getMainLooper()).idle();
		assertEquals(Arrays.asList("12:00", "Wed , 2030-01-16"), shown(panel));
		setClock(16, 0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(app.getMainLooper()).idle();
		assertEquals(Arrays.asList("12:01", "Wed , 2030-01-16"), shown(panel));
		// After destroy, no DateChangeReceiver may remain registered with the application.
		panel.controller.pause().stop().destroy();
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(w.broadcastReceiver instanceof DateChangeReceiver);
		}
	}

	@Test
	public void tapOpensTheAlarmsScreenOrAnInstalledClockApp() throws Exception {
		Panel panel = Panel.open();
		SectorDateContainer fan = panel.fan(SectorDateContainer.class);
		panel.tap(fan, fan.getWidth() / 2f, fan.getHeight() / 2f);
		// Nothing is installed yet, so a tap starts nothing.
		assertNull(shadowOf(panel.activity).getNextStartedActivity());
		HostStubs.installApp(app, "com.android.deskclock", "Clock");
		panel.tap(fan, fan.getWidth() / 2f, fan.getHeight() / 2f);
		assertEquals("com.android.deskclock", shadowOf(panel.activity).getNextStartedActivity().getComponent().getPackageName());
		ComponentName alarms = new ComponentName("com.android.deskclock", "com.android.deskclock.Alarms");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(alarms);
		IntentFilter filter = new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS);
		// Implicit activity starts only match filters that carry CATEGORY_DEFAULT, so the alarms
		// filter needs it to be found.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(alarms, filter);
		panel.tap(fan, fan.getWidth() / 2f, fan.getHeight() / 2f);
		// Once both exist, the alarms action wins over launching the clock app.
		assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(panel.activity).getNextStartedActivity().getAction());
	}
}
