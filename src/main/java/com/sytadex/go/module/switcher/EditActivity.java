/*
 * Builds its whole screen in code: a title, a scrolling column of check boxes, and OK and Cancel
 * buttons. onCreate orders the boxes, tags each one with its switch id, and chosenIds reads the
 * checked tags back in screen order. Each check change re-runs updateOkButton, so OK is enabled
 * only while some box is checked. OK normalizes the choice with SwitchIdUtils, saves it and hands
 * the same ids to each SwitchManager listener before the activity finishes.
 */
package com.sytadex.go.module.switcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.data.switches.SwitchIdStore;
import com.sytadex.go.launcher.superwidget.util.SwitchIdUtils;
import com.sytadex.go.module.switcher.handler.SwitchInfoLoader;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.utils.components.SwitchIdsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the switches shown: one check box per switch this app has a handler for, the current
 * ones ("switchIds" extra) checked and first. OK saves the choice (at most five) and tells
 * SwitchManager's listeners; Cancel or Back keep the old one.
 */
public class EditActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/** The switches with a handler here, and their names. */
	private static final int[] SWITCH_IDS = { 11, 14, 16, 13, 9 };
	/**
	 * Parallel to SWITCH_IDS: the name of SWITCH_IDS[i] is SWITCH_NAMES[i], so both arrays must
	 * change together.
	 */
	private static final int[] SWITCH_NAMES = { R.string.switch_gps, R.string.switch_brightness,
			R.string.switch_battery, R.string.switch_flashlight, R.string.switch_lock_screen };

	/**
	 * Kept in screen order; chosenIds walks this list, so the saved order is the order on screen.
	 */
	private final List<CheckBox> boxes = new ArrayList<CheckBox>();
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra counts as no current switches, so every box starts unchecked and OK
		// starts disabled.
		int[] current = getIntent().getIntArrayExtra("switchIds");
		if (current == null) {
			current = new int[0];
		}
		SwitchInfoLoader infoLoader = new SwitchInfoLoader(this,
				getIntent().getBooleanExtra("gowidget_is_tablet", false));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(R.string.switch_edit_title);
		root.addView(title);

		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		// The current switches first, in their order, then the others.
		List<Integer> order = new ArrayList<Integer>();
		for (int id : current) {
			// Ids with no handler here, and repeats, are dropped. For example, current {14, 7, 14}
			// gives the order 14, 11, 16, 13, 9.
			if (indexOf(SWITCH_IDS, id) >= 0 && !order.contains(id)) {
				order.add(id);
			}
		}
		for (int id : SWITCH_IDS) {
			if (!order.contains(id)) {
				order.add(id);
			}
		}
		for (int id : order) {
			CheckBox box = new CheckBox(this);
			box.setText(SWITCH_NAMES[indexOf(SWITCH_IDS, id)]);
			SwitchInfo info = infoLoader.getSwitchInfo(id);
			if (info != null) {
				// The loader may have no info for an id; the box then shows only its name.
				box.setCompoundDrawablesWithIntrinsicBounds(null, null, info.icons[0], null);
			}
			// The id is stored boxed as an Integer, and chosenIds casts it back.
			box.setTag(id);
			box.setChecked(indexOf(current, id) >= 0);
			// The listener is set after setChecked, so building the boxes never calls
			// updateOkButton before okButton exists.
			box.setOnCheckedChangeListener(this);
			boxes.add(box);
			list.addView(box);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		// Height 0 with weight 1 gives the scroll view the space left over, so the buttons stay on
		// screen.
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout buttons = new LinearLayout(this);
		okButton = new Button(this);
		okButton.setText(R.string.ok);
		okButton.setOnClickListener(this);
		Button cancelButton = new Button(this);
		cancelButton.setText(R.string.choice_apps_cancel);
		cancelButton.setOnClickListener(this);
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons);
		setContentView(root);
		updateOkButton();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		updateOkButton();
	}

	/** An empty choice would leave the fan without its edit button, so OK needs one switch. */
	private void updateOkButton() {
		okButton.setEnabled(chosenIds().length > 0);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			// The normalized ids are both saved and passed to the listeners, so the two stay the
			// same.
			int[] ids = SwitchIdUtils.normalize(chosenIds());
			new SwitchIdStore(this).saveSwitchIds(ids);
			List<Integer> idList = new ArrayList<Integer>();
			for (int id : ids) {
				idList.add(id);
			}
			for (Object listener : SwitchManager.getInstance().getListeners()) {
				((SwitchIdsListener) listener).updateSwitchIds(idList);
			}
			setResult(RESULT_OK);
		}
		// Both buttons finish the activity; only OK sets RESULT_OK, so Cancel leaves the default
		// canceled result.
		finish();
	}

	private int[] chosenIds() {
		List<Integer> chosen = new ArrayList<Integer>();
		for (CheckBox box : boxes) {
			if (box.isChecked()) {
				chosen.add((Integer) box.getTag());
			}
		}
		int[] ids = new int[chosen.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = chosen.get(i);
		}
		return ids;
	}

	/**
	 * A linear search that returns -1 when the value is absent, which the callers test with >= 0.
	 */
	private static int indexOf(int[] array, int value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}
}
