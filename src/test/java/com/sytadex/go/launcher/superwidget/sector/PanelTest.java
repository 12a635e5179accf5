package com.sytadex.go.launcher.superwidget.sector;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.module.apps.SectorAppsContainer;
import com.sytadex.go.module.calendar.SectorCalendarContainer;
import com.sytadex.go.module.call.SectorCallContainer;
import com.sytadex.go.module.date.SectorDateContainer;
import com.sytadex.go.module.setting.SectorSettingContainer;
import com.sytadex.go.module.switcher.SectorSwitchContainer;
import com.sytadex.go.module.weather.SectorWeatherContainer;
import com.sytadex.stubs.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PanelTest {

	@Test
	public void hostStartShowsTheSevenFans() throws Exception {
		Panel panel = Panel.open();
		List<Class<?>> fans = new ArrayList<Class<?>>();
		for (int i = 0; i < panel.container.getChildCount(); i++) {
			fans.add(((ViewGroup) panel.container.getChildAt(i)).getChildAt(0).getClass());
		}
		assertEquals(Arrays.asList(SectorAppsContainer.class, SectorCalendarContainer.class,
				SectorCallContainer.class, SectorDateContainer.class, SectorSettingContainer.class,
				SectorSwitchContainer.class, SectorWeatherContainer.class), fans);
	}

	@Test
	public void tapOnTheSettingsDetailOpensTheSettingsScreen() throws Exception {
		Panel panel = Panel.open();
		View fan = panel.fan(SectorSettingContainer.class);
		panel.tap(fan, fan.getWidth() / 3f, fan.getHeight() / 2f);
		Intent started = shadowOf(panel.activity).getNextStartedActivity();
		assertEquals("com.sytadex.go.module.setting.TouchHelperSettingActivity", started.getComponent().getClassName());
		assertTrue(!panel.activity.isFinishing());
	}
}
