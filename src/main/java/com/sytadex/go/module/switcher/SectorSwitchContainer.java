/*
 * Lays out a short list of quick-setting switches on a curved fan and keeps their icons in step
 * with state broadcasts. init() registers a SwitchStateReceiver for every action in
 * SwitchActions.ACTIONS, adds itself to SwitchManager and starts a query thread that reports back
 * through handler. setSwitchIds() then rebuilds the children: one SwitchDetailItem per id, a
 * BatteryView for id 16, and a trailing edit button. It also asks each switch's handler to
 * broadcast its current state. onReceive() maps each incoming action to a switch id and sets the
 * matching item's state, and destroy() undoes the registrations and drops pending messages.
 */
package com.sytadex.go.module.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.data.switches.SwitchIdStore;
import com.sytadex.go.launcher.superwidget.util.ActivityUtils;
import com.sytadex.go.launcher.superwidget.util.DeviceUtils;
import com.sytadex.go.launcher.superwidget.util.SwitchIdUtils;
import com.sytadex.go.module.switcher.handler.SwitchHandlerFactory;
import com.sytadex.go.module.switcher.handler.SwitchInfoLoader;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.SwitchIdsListener;

import java.util.List;

public class SectorSwitchContainer extends ViewGroup implements
		View.OnClickListener, SwitchStateListener, SwitchIdsListener {

	/**
	 * Every child is placed in a fixed 27 dp square by onLayout, whatever its layout params ask
	 * for.
	 */
	private static final int itemWidth = DisplayUtils.dip2px(27.0F);
	private static final int itemHeight = DisplayUtils.dip2px(27.0F);

	/**
	 * Width and arc-band height from the last layout; the offset formulas in onLayout read these.
	 */
	private int width;
	private int height;

	private SwitchDetailItem editButton;
	/**
	 * Keyed by switch id so onReceive can find the item for an action; the battery view and the
	 * edit button are kept in their own fields, not here.
	 */
	private SparseArray<SwitchDetailItem> switchItems;
	/**
	 * Last array accepted by setSwitchIds; registerStateReceiver asks these switches for their
	 * states again.
	 */
	int[] switchIds;
	private BatteryView batteryView;

	private SwitchHandlerFactory handlerFactory;
	private SwitchInfoLoader switchData;

	private SwitchStateReceiver receiver;
	private IntentFilter filter;

	/**
	 * Supplies the id list the edit screen is started with.
	 */
	SwitchIdStore dataProvider;

	public SectorSwitchContainer(Context context) {
		super(context);
		init();
	}

	public SectorSwitchContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SectorSwitchContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor registers the receiver here, so each instance must reach destroy() or
	 * unregisterStateReceiver() to release it. The query thread reports through handler, which is
	 * already set because field initializers run before this body.
	 */
	private void init() {
		SwitchManager.getInstance().addListener(this);
		filter = new IntentFilter();
		for (int i = 0; i < SwitchActions.ACTIONS.length; i++) {
			filter.addAction(SwitchActions.ACTIONS[i]);
		}
		receiver = new SwitchStateReceiver(this);
		getContext().registerReceiver(receiver, filter);
		handlerFactory = SwitchHandlerFactory.getInstance();
		switchItems = new SparseArray<SwitchDetailItem>();

		switchData = new SwitchInfoLoader(getContext(), DeviceUtils.isTablet(getContext()));
		dataProvider = new SwitchIdStore(getContext());
		new SectorSwitchQueryThread(this, "query_switch_thread").start();
	}

	public void setSwitchIds(int[] switchIds) {
		// A null or empty array leaves the current children as they are.
		if (switchIds == null || switchIds.length <= 0) {
			return;
		}
		// Everything, edit button included, is removed and rebuilt in array order, so a child's
		// index equals its position in switchIds and the edit button is always the last child.
		removeAllViews();
		this.switchIds = switchIds;
		int count = this.switchIds.length;
		if (switchItems != null) {
			switchItems.clear();
		}
		for (int i = 0; i < count; i++) {
			// Id 16 becomes a battery gauge: it gets no SwitchHandler click handler and no
			// switchItems entry, and handleBatteryChange updates it instead.
			if (this.switchIds[i] == 16) {
				batteryView = new BatteryView(getContext());
				batteryView.setLayoutParams(new LayoutParams(
						(int) (DisplayUtils.screenWidth * 0.75f / 5.0f),
						(int) (DisplayUtils.screenHeight * 0.15f)));
				addView(batteryView);
				batteryView.setOnClickListener(this);
			} else {
				SwitchDetailItem item = new SwitchDetailItem(getContext());
				addView(item);
				if (switchItems != null) {
					// With duplicate ids each gets its own view, but only the last one stays in
					// the map, so only that one follows broadcasts.
					switchItems.put(this.switchIds[i], item);
				}
				item.setClickHandler(handlerFactory.getHandler(getContext(),
						this.switchIds[i]));
				SwitchInfo info = switchData
						.getSwitchInfo(switchIds[i]);
				// Without info the item holds no drawables and setState(0) returns early, so it
				// draws nothing.
				if (info != null) {
					item.setStates(info.icons);
				}
				// Shows the first drawable until the state broadcast requested below arrives.
				item.setState(0);
			}
			// The receiver was registered in init(), so asking every switch, the battery included,
			// to broadcast now lets onReceive fill in the real states.
			handlerFactory.getHandler(getContext(), this.switchIds[i]).broadcastState();
		}
		addEditButton();
	}

	/**
	 * The edit button gets no SwitchHandler; its clicks come to onClick here.
	 */
	private void addEditButton() {
		editButton = new SwitchDetailItem(getContext());
		editButton.setStates(new Drawable[] { getResources()
				.getDrawable(R.drawable.switch_edit) });
		editButton.setState(0);
		editButton.setOnClickListener(this);
		addView(editButton);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the size is fixed by DisplayUtils: the whole fan, so that
		// the items reaching past the arc's band are drawn and tapped.
		setMeasuredDimension(DisplayUtils.screenWidth
				- DisplayUtils.sideMargin, DisplayUtils.itemHeight);
	}

	// Places the items on an arc: the middle items sit furthest left,
	// the first and last ones furthest right.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		// The arc fits a band of a fifth of the screen width, centred in the fan: tall enough that
		// no item's middle lies in another item's cell.
		int h = (int) (DisplayUtils.screenWidth * 0.2f);
		// Centres the band vertically; when the view is shorter than h, top is negative and the
		// band starts above the view.
		int top = (b - t - h) / 2;
		// Caches the sizes that the offset formulas below read.
		if (width != w || height != h) {
			width = w;
			height = h;
		}
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child != null && child.getVisibility() != View.GONE) {
				// With five children center is 3: indexes 0 to 2 step left by a third of (width -
				// itemWidth) each, and indexes 3 and 4 mirror 1 and 0 through childCount - i - 1,
				// so index 2 sits furthest left.
				int center = (childCount + 1) / 2;
				int offsetX = i < center ? (int) (width - itemWidth - (width - itemWidth)
						* i / center - width * 0.09f): (int) (width
						- itemWidth - (width - itemWidth)
						* (childCount - i - 1) / center - width * 0.09f);
				// Equal gaps down the band: each gap is the height left after childCount items,
				// each shrunk by 1% of height, shared among childCount + 1 spaces; item i starts
				// after i + 1 gaps and i item heights.
				int offsetY = (int) (((height - childCount
						* (itemWidth - height * 0.01f)) / (childCount + 1))
						* (i + 1) + (itemHeight) * i);
				// The 9% inset subtracted above is given back to the two end items only, putting
				// them at width - itemWidth.
				if (i == 0 || i == childCount - 1) {
					offsetX += width * 0.09f;
				}
				offsetY += top;
				child.layout(offsetX, offsetY, offsetX + itemWidth, offsetY
						+ itemHeight);
			}
		}
	}

	/**
	 * Registers only when no receiver is held, so repeated calls never register twice. The states
	 * broadcast while no receiver was held are asked for again.
	 */
	public void registerStateReceiver() {
		if (receiver == null) {
			receiver = new SwitchStateReceiver(this);
			getContext().registerReceiver(receiver, filter);
			for (int i = 0; switchIds != null && i < switchIds.length; i++) {
				handlerFactory.getHandler(getContext(), switchIds[i]).broadcastState();
			}
		}
	}

	public void unregisterStateReceiver() {
		// A second call finds receiver null and does nothing; nulling it lets
		// registerStateReceiver register again.
		if (receiver != null) {
			getContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Clears pending query-thread messages so none reaches this view afterwards, stops
	 * SwitchManager notifications and unregisters the receiver; nothing here re-runs init(), so
	 * only registerStateReceiver brings broadcasts back.
	 */
	public void destroy() {
		if (this.handlerFactory != null) {
			handlerFactory.release();
		}
		if (switchItems != null) {
			switchItems.clear();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		SwitchManager.getInstance().removeListener(this);
		unregisterStateReceiver();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Battery broadcasts are handled first; any other action is mapped to an id and, when a
		// shown item has that id, it takes the STATUS extra, 0 when absent. Unknown actions and
		// ids with no item are ignored.
		if (handleBatteryChange(intent)) {
			return;
		}
		String action = intent.getAction();
		SwitchDetailItem item = null;
		int switchId = actionToSwitchId(action);
		if (switchId != -1) {
			if (switchItems != null) {
				item = switchItems.get(switchId);
			}
		}
		if (item != null) {
			item.setState(intent.getIntExtra("STATUS", 0));
		}
	}

	private boolean handleBatteryChange(Intent intent) {
		// Returns true only for the battery action with a battery view present; without a view the
		// intent falls through to onReceive, maps to -1 and is dropped. Missing extras give level
		// 0 and status -1.
		if (intent.getAction().equals("touch_helper_switch_battery_change")) {
			if (batteryView != null) {
				int batteryLevel = intent.getIntExtra("battery_Level", 0);
				int status = intent.getIntExtra("status", -1);
				batteryView.setStatus(status);
				batteryView.setLevel(batteryLevel);
				if (DeviceUtils.isTablet(getContext())) {
					batteryView.setBackgroundResource(R.drawable.empty_hd);
				} else {
					batteryView.setBackgroundResource(R.drawable.empty);
				}
				batteryView.invalidate();
				return true;
			}
		}
		return false;
	}

	// Maps a state-change broadcast action to its switch id, or -1.
	private int actionToSwitchId(String action) {
		// Only actions listed in SwitchActions.ACTIONS reach this method, since the receiver's
		// filter is built from that list.
		if (action.equals("touch_helper_switch_airplane_change")) {
			return 19;
		}
		if (action.equals("touch_helper_switch_wifi_change")) {
			return 21;
		}
		if (action.equals("touch_helper_switch_auto_rotate_change")) {
			return 18;
		}
		if (action.equals("touch_helper_switch_auto_sync_change")) {
			return 17;
		}
		if (action.equals("touch_helper_switch_brightness_change")) {
			return 14;
		}
		if (action.equals("touch_helper_switch_blue_tooth_change")) {
			return 15;
		}
		if (action.equals("touch_helper_switch_gprs_change")) {
			return 20;
		}
		if (action.equals("touch_helper_switch_gps_change")) {
			return 11;
		}
		if (action.equals("touch_helper_switch_ringer_change")) {
			return 5;
		}
		if (action.equals("touch_helper_switch_vibrate_change")) {
			return 6;
		}
		if (action.equals("touch_helper_switch_lock_screen_change")) {
			return 9;
		}
		if (action.equals("touch_helper_switch_timeout_change")) {
			return 2;
		}
		if (action.equals("touch_helper_switch_sd_mount_change")) {
			return 4;
		}
		if (action.equals("touch_helper_switch_sd_volume_mount_change")) {
			return 3;
		}
		if (action.equals("touch_helper_switch_wifi_ap_change")) {
			return 1;
		}
		if (action.equals("touch_helper_haptic_feedback_change")) {
			return 10;
		}
		if (action.equals("touch_helper_flash_light_change")) {
			return 13;
		}
		return -1;
	}

	@Override
	public void onClick(View view) {
		// Taps on SwitchDetailItems never arrive here because each item is its own listener; this
		// handles only the battery gauge and the edit button.
		if (view == batteryView) {
			if (handlerFactory != null) {
				handlerFactory.getHandler(getContext(),
						16).performSwitch();
			}
		} else if (view == editButton) {
			Intent intent = new Intent(getContext(), EditActivity.class);
			intent.putExtra(
					"gowidget_is_tablet",
					DeviceUtils.isTablet(getContext()));
			// Without the id store no activity is started.
			if (dataProvider != null) {
				intent.putExtra("switchIds", dataProvider.getSwitchIds());
				intent.putExtra("WIDGET_ID", 1);
				intent.putExtra("from_super_widget_key", true);
				getContext().startActivity(intent);
				// Requires the view's context to be an Activity, or the cast throws.
				ActivityUtils.overrideTransition(
						(Activity) getContext(), R.anim.slide_right2left_in,
						R.anim.slide_top_out);
			}
		}
	}
	/**
	 * Receives the query thread's result; destroy() clears its queue.
	 */
	Handler handler = new SectorSwitchHandler(this);

	// At most five switches are shown.
	@Override
	public void updateSwitchIds(List switchIds) {
		// A null list is ignored, and the list must hold Integers or the cast throws. Example:
		// seven ids are cut to the first five before being copied into the int array.
		if (switchIds != null) {
			int size = switchIds.size();
			if (size > 5) {
				switchIds = switchIds.subList(0, 5);
				size = switchIds.size();
			}
			int[] idArray = new int[size];
			for (int i = 0; i < size; i++) {
				idArray[i] = (Integer) switchIds.get(i);
			}
			setSwitchIds(SwitchIdUtils.normalize(idArray));
		}
	}

}
