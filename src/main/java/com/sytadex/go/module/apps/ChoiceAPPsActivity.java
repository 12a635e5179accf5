/*
 * Screen where the user picks the apps shown in the app panel. onCreate reads the choice type from
 * the Intent. initViews wires the grid, indicator and buttons, then starts LoadChoiceAppsThread
 * with the handler and loader. The finish button compares the picked apps with selectedApps by
 * class name. If they differ, it broadcasts the picked AppInfo list through AppsChangeNotifier,
 * saves it on a SaveAppsThread and closes.
 */
package com.sytadex.go.module.apps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sytadex.go.launcher.superwidget.data.app.AppDataLoader;
import com.sytadex.go.launcher.superwidget.data.app.AppInfo;
import com.sytadex.go.launcher.superwidget.util.ListUtils;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.utils.components.DotIndicator;
import com.sytadex.utils.components.PageIndicatorListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChoiceAPPsActivity extends Activity
		implements
			View.OnClickListener,
			PageIndicatorListener {
 
	SelectableGridView gridView; 
	List selectedApps;

    ProgressBar loadingBar; 
    int choiceType; 
    //主题应用程序View的索引 
    int thAppViewIndex = -1;
	private Button cancelButton;

	private DotIndicator indicator;
	Button finishButton; 
	// 用于加载应用程序信息的类
	AppDataLoader appDataLoader; 
	
	private Handler handler = new ChoiceAppsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.choice_apps_layout);
		Intent intent = getIntent(); 
		// A missing extra defaults to 2. Only type 1 reads a view index, which stays -1 if that
		// extra is absent.
		choiceType = intent.getIntExtra("choice_type", 2);
		if(choiceType == 1)
		   thAppViewIndex = intent.getIntExtra("th_app_view_index", -1);
		initViews();
	}

	private void initViews() {
		gridView = findViewById(R.id.multi_check_viewgroup);  
		indicator = findViewById(R.id.indicator);
		cancelButton = findViewById(R.id.cancle_btn);
		finishButton = findViewById(R.id.finish_btn);
		// 在加载完数据之前完成按钮是无效的
		finishButton.setEnabled(false);
		loadingBar = findViewById(R.id.loading);
		finishButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		appDataLoader = new AppDataLoader(this);
		//初始化UI控件的样子
		loadingBar.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.INVISIBLE);
		// Type 1 hides the finish button and reports picks through AppChosenListener, while type 2
		// shows it with no listener. Any other value matches neither branch and keeps the layout's
		// own visibility.
		if(choiceType == 1){ 
			finishButton.setVisibility(View.GONE);
			gridView.setChoiceMode(0, new AppChosenListener(this));
		}else if(choiceType == 2){
			finishButton.setVisibility(View.VISIBLE);
			gridView.setChoiceMode(1, null);
		}
		//后台加载应用程序配置信息
		new LoadChoiceAppsThread(this, handler, appDataLoader).start();
	}
	
 
	@Override
	public void onPageCountChanged(int what, int count) {
		if (indicator != null) {
			indicator.setTotal(count);
		}
	}

	@Override
	public void onPageChanged(int what, int page) {
		if (indicator != null) {
			indicator.setCurrent(page);
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.finish_btn :
				if (gridView != null) {
					List applist = gridView.getSelectedItems();
					List list = new ArrayList();
					Iterator i = applist.iterator();
					while (i.hasNext()) {
						AppInfo bean = (AppInfo) i
								.next();
						// Only class names are compared, while the notifier and the save thread
						// receive the full AppInfo list.
						list.add(bean.className);
					} 
					// If the selection is unchanged, the screen closes without notifying or
					// saving.
					if(ListUtils.isSameList(selectedApps, list)){
						 finish();
					}else{
						//对修改之前的应用程序列表ViewGroup 进行modify通知
					    AppsChangeNotifier.getInstance().notifyDataChanged(applist);
						// 在后台保存数据
						new SaveAppsThread(applist, appDataLoader).start();
						finish();
					}
				}
				break;
			case R.id.cancle_btn :
				// 设置取消的结果
				setResult(Activity.RESULT_CANCELED, new Intent());
				finish();
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (gridView != null) {
			gridView.release();
		}
	}
}
