/*
 * Builds one view per switch id, keeps each in step with switch-state broadcasts, and pages
 * through them when more exist than fit. setSwitchIds() rebuilds the children and resets the
 * ScreenScroller's page count and position. onLayout() puts them in a single row, and
 * onInterceptTouchEvent() and onTouchEvent() hand horizontal drags to the scroller, which
 * computeScroll() and dispatchDraw() advance while drawing. The receiver registered in init() is
 * dropped on detach and registered again on attach, and onReceive() updates the item matching each
 * action.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.util.DeviceUtils;
import com.sytadex.go.module.switcher.handler.SwitchHandlerFactory;
import com.sytadex.go.module.switcher.handler.SwitchInfoLoader;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;
import com.sytadex.utils.components.scroller.ScreenScroller;
import com.sytadex.utils.components.scroller.ScreenScrollerListener;

/**
 * Shows switches five per page in a horizontally scrolling pager set to cycle mode. The pages are
 * the children's own layout positions, scrolled by the pager.
 */
public class SwitchDetailContainer extends ViewGroup implements View.OnClickListener, SwitchStateListener,
		ScreenScrollerListener {

	/**
	 * 0 while idle, 1 once a horizontal drag or an unfinished scroll is claimed; nonzero makes
	 * onInterceptTouchEvent take the gesture.
	 */
	private int scrollState=0;


	private IntentFilter filter;
	private SwitchStateReceiver receiver;
  private int[] switchIds;

	private SparseArray<SwitchDetailItem> switchItems;

	private BatteryView batteryView;

	private SwitchHandlerFactory handlerFactory;
	private SwitchInfoLoader switchData;


	/**
	 * Size from the last layout, handed to the scroller; 0 before the first layout.
	 */
	private int width;
	private int height;
	private ScreenScroller gestureHelper;


	/**
	 * Where the current gesture went down, used to tell horizontal drags from vertical ones.
	 */
	private float downX;
	private float downY;

	  /**
	   * Page last reported by the scroller; drawPage reads it.
	   */
	  private int currentPage=0;

	  public SwitchDetailContainer(Context context) {
		  super(context);
		  init();
	  }

	  public SwitchDetailContainer(Context context, AttributeSet attrs) {
		  super(context, attrs);
		  init();
	  }

	  public SwitchDetailContainer(Context context, AttributeSet attrs, int defStyle) {
		  super(context, attrs, defStyle);
		  init();
	  }
	
	  private void init() {
		  filter = new IntentFilter();
		  for (int i = 0; i < SwitchActions.ACTIONS.length; i++) {
			  filter.addAction(SwitchActions.ACTIONS[i]);
		  }
		  // Registered here, and on attach only when none is held, so an instance built and then
		  // attached registers once.
		  receiver = new SwitchStateReceiver(this);
		  getContext().registerReceiver(receiver, filter);
		  handlerFactory = SwitchHandlerFactory.getInstance();
		  switchItems = new SparseArray<SwitchDetailItem>();
		  switchData=new SwitchInfoLoader(getContext(), DeviceUtils.isTablet(getContext()));
		  gestureHelper=new ScreenScroller(this.getContext(), this);
	      gestureHelper.setCycleMode(true);
	      gestureHelper.setDuration(400);
	      gestureHelper.setOvershoot(0);
	  }

	  /** A container that was taken off the window gets the switch broadcasts again. */
	  @Override
	  protected void onAttachedToWindow() {
		  super.onAttachedToWindow();
		  if (receiver == null) {
			  receiver = new SwitchStateReceiver(this);
			  getContext().registerReceiver(receiver, filter);
		  }
	  }

	  /** Off the window, the receiver no longer holds the container and its context. */
	  @Override
	  protected void onDetachedFromWindow() {
		  super.onDetachedFromWindow();
		  getContext().unregisterReceiver(receiver);
		  // Nulling the field is what lets the next attach register a fresh receiver.
		  receiver = null;
	  }
	
	  public void setSwitchIds(int[] switchIds) {
		  // Null or empty input leaves children and scroller unchanged.
		  if (switchIds == null || switchIds.length <= 0) {
			  return;
		  }
		  removeAllViews();
	
		  this.switchIds = switchIds;
		  int count = this.switchIds.length;
		  if (switchItems != null) {
			  switchItems.clear();
		  }
		  for (int i = 0; i < count; i++) {
			  // Id 16 becomes a BatteryView outside switchItems, handled by handleBatteryChange
			  // and onClick.
			  if (this.switchIds[i] == 16) {
				  batteryView = new BatteryView(getContext());
				  batteryView.setLayoutParams(new LayoutParams((int)(DisplayUtils.screenWidth*0.75f/5.0f),(int)(DisplayUtils.screenHeight*0.15f)));
				  addView(batteryView);
				  batteryView.setOnClickListener(this);
			  } else {
				  SwitchDetailItem item = new SwitchDetailItem(getContext());
				  addView(item);
				  if (switchItems != null) {
					  switchItems.put(this.switchIds[i], item);
				  }
				  item.setClickHandler(handlerFactory.getHandler(getContext(), this.switchIds[i]));
				  SwitchInfo info= switchData.getSwitchInfo(switchIds[i]);
				  if(info!=null){
					  item.setStates(info.icons);
				  }
				  item.setState(0);
			  }
			  // Every switch is asked to broadcast its state so onReceive replaces the initial
			  // state 0 with the real one.
			  handlerFactory.getHandler(getContext(), this.switchIds[i]).broadcastState();
		  }
	
		  // The scroller goes back to page 0; before the first layout width and height are still
		  // 0, and onLayout passes the real size later.
		  gestureHelper.setScreenCount(pageCount(switchIds.length));
	      gestureHelper.setCurrentScreen(0);
	      gestureHelper.setSize(width, height);
	  }

	// Five switches per page.
	private int pageCount(int switchCount){
		  // Rounds up: 10 switches give 10 / 5 = 2 pages, 7 give ceil(7.1 / 5) = ceil(1.42) = 2, 3
		  // give ceil(0.62) = 1, and 0 gives 0.
		  int pages = 0;
		  if(switchCount%5 == 0){
			  pages = switchCount/5;
		  }else{
			  pages = (int)Math.ceil((switchCount+0.1)/5);
		  }
	   return pages;		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  setMeasuredDimension(DisplayUtils.screenWidth
				  - DisplayUtils.sideMargin, DisplayUtils.barHeight);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		  int w = r - l;
		  int h = b - t;
		  if (this.width != w || this.height != h) {
			  this.width = w;
			  this.height = h;
			  // A size change reaches the scroller before the children are placed.
			  gestureHelper.setSize(width, height);
		  }
		  int childCount = getChildCount();
		  // All visible children go in one row, each a fifth of the width, starting at x = 1.
		  // Children past the fifth lie beyond the right edge and are shown by scrolling. GONE
		  // and INVISIBLE children take no slot.
		  int itemWidth = this.width / 5;
		  int offsetX = 1;
		  for (int i = 0; i < childCount; i++) {
			  View child = getChildAt(i);
			  if (child != null) {
				  if (child.getVisibility() == View.VISIBLE) {
					  child.layout(offsetX, 0, offsetX + itemWidth, h);
					  offsetX += itemWidth;
				  }
			  }
		  }
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		  // The scroller is updated before the children are drawn, so each frame draws at its
		  // current offset.
		  gestureHelper.updateScroll();
		  super.dispatchDraw(canvas);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
	  // Same mapping as the sector container: unknown actions and ids with no item are ignored,
	  // and a missing STATUS extra gives state 0.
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
		// True only for the battery action with a battery view present; otherwise the intent maps
		// to -1 in onReceive and is dropped.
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
		// Only actions in SwitchActions.ACTIONS reach here, since the filter is built from that
		// list.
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
	public boolean onTouchEvent(MotionEvent event) {
	    if(gestureHelper != null) {
	    	// Every event is forwarded with its own action and consumed, so the parent does not
	    	// get touches this view has taken.
	    	gestureHelper.onTouchEvent(event, event.getAction());
	    }
	    return true;
	}

	// Intercepts only horizontal drags longer than the touch slop.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		 // ACTION_MASK strips the pointer index bits, so the switch below compares action types
		 // only.
		 int action = event.getAction() & MotionEvent.ACTION_MASK;
	        // A move arriving while already scrolling is intercepted at once.
	        if (action != MotionEvent.ACTION_MOVE || scrollState == 0) {
	            float x = event.getX();
	            float y = event.getY();
	            switch (action) {
	                case MotionEvent.ACTION_DOWN:
	                    this.downX = x;
	                    this.downY = y;
	                    // A down during an unfinished scroll is claimed at once, so it goes to the
	                    // scroller and not to a child.
	                    this.scrollState = gestureHelper.isFinished()?0:1;
	                    break;
	                case MotionEvent.ACTION_UP:
	                case MotionEvent.ACTION_CANCEL:
	                    this.scrollState = 0;
	                    break;
	                case MotionEvent.ACTION_MOVE:
	                    int deltaX = (int) (x-this.downX);
	                    // Claims the gesture only when the horizontal move beats both the vertical
	                    // move and the slop; with a slop of 16, dx 30 and dy 10 claim it, while dx
	                    // 12 does not.
	                    if (Math.abs((int) (y-this.downY)) < Math.abs(deltaX) && Math.abs(deltaX) > DisplayUtils.touchSlop) {
	                        this.scrollState = 1;
	                        // The scroller is given a down at this move's position, so its drag
	                        // starts here rather than at the original down point.
	                        gestureHelper.onTouchEvent(event, MotionEvent.ACTION_DOWN);
	                    }
	                    break;
	            }
	            return this.scrollState!=0;
	        }
	        return true;
	}
	@Override
	public ScreenScroller getScroller() {
		return gestureHelper;
	}

	@Override
	public void setScroller(ScreenScroller gestureHelper) {
		// A null scroller is ignored and the current one kept.
		if(gestureHelper!=null){
			this.gestureHelper=gestureHelper;
		}
	}

	@Override
	public void onScrollStart() {
	}

	@Override
	public void onScrollFinish() {
	}

	public void onScrollCancel() {
	}

	public void onSizeUpdated(int w, int h) {
	}

	@Override
	public void onScreenChanged(int currentPage, int previousPage) {
		 this.currentPage=currentPage;
	}

	public void onScrollStateChanged(int state) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the new size on as soon as the framework reports it, ahead of onLayout.
		if (this.gestureHelper != null){
		    this.gestureHelper.setSize(w, h);
		}
	}

	@Override
	public void computeScroll() {
		// The framework calls this while drawing, which lets the scroller advance its offset each
		// frame.
		if(gestureHelper != null) {
	    	gestureHelper.computeScrollOffset();
	    }
	}

	@Override
	public void onClick(View view) {
		// Only the battery view uses this listener; SwitchDetailItems take their own taps.
		if (view == batteryView) {
			if (handlerFactory != null) {
				handlerFactory.getHandler(getContext(),16).performSwitch();
			}
		}
	}

	// Draws the five items of the current page.
	public void drawPage(Canvas canvas) {
		// Draws children currentPage * 5 to currentPage * 5 + 4, shifting the canvas k item widths
		// for each and back again. Example: page 1 of 7 children draws indexes 5 and 6 at x = 0
		// and x = width / 5.
		int itemWidth = width/5;
		int childCount = getChildCount();
		for (int k = 0; k < 5; k++) {
			int index=currentPage*5+k;
	           if (index < childCount) {
	               View view = getChildAt(index);
	               canvas.translate(itemWidth*k, 0.0f);
	               view.draw(canvas);
	               canvas.translate(-1.0f * (itemWidth*k), 0.0f);
	           } 
	    }
	}

}
