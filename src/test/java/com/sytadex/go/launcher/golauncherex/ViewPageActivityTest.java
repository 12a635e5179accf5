/*
 * Opens ViewPageActivity and checks its intro text. It then checks that IconUtils removes and
 * restores the activity as the package's launcher entry. While the icon is hidden, a MAIN/LAUNCHER
 * intent for the package resolves to nothing, and after showIcon it resolves to this activity
 * again.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewPageActivityTest {

	@Test
	public void launcherIconOpensTheIntroPageAndIconUtilsHidesAndShowsIt() {
		ViewPageActivity page = Robolectric.buildActivity(ViewPageActivity.class).setup().get();
		// The cast needs the activity's content view to be the TextView itself, as the first child
		// of the content frame.
		TextView text = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text.getText().toString().contains("needs the touch helper app and the launcher app"));
		// Limiting the intent to this package keeps launcher activities of other apps out of the
		// resolve.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(page.getPackageName());
		String name = ViewPageActivity.class.getName();
		IconUtils.hideIcon(page, page.getPackageName(), name);
		assertNull(page.getPackageManager().resolveActivity(main, 0));
		IconUtils.showIcon(page, page.getPackageName(), name);
		assertEquals(name, page.getPackageManager().resolveActivity(main, 0).activityInfo.name);
	}
}
