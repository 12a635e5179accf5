/*
 * Settings screen with a back button and a one-key uninstall entry. Uninstall first removes this
 * app's LockScreenReceiver as a device administrator, then opens the system uninstall screen for
 * the app's own package. onActivityResult handles two request codes. 0xff delivers a picked image
 * URI that cropImage sends to CropImageActivity. 0x100 marks a finished crop, after which the
 * app-background manager is enabled on a worker thread and the activity closes.
 */
package com.sytadex.go.module.setting;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sytadex.go.util.DisplayUtils;
import com.sytadex.go.launcher.cropimage.CropImageActivity;
import com.sytadex.go.launcher.superwidget.util.LogUtils;
import com.sytadex.go.launcher.superwidget.data.DataManager;
import com.sytadex.go.launcher.superwidget.manager.AppBackgroundManager;
import com.sytadex.go.launcher.superwidget.theme.colorbar.SelfConstructActivity;
import com.sytadex.go.module.switcher.handler.LockScreenReceiver;
import com.sytadex.go.touchhelperex.theme.greenlight.R;

public class TouchHelperSettingActivity extends SelfConstructActivity implements OnClickListener, OnCheckedChangeListener {


	private DataManager  dataManager;
	/**
	 * 应用后台管理 设置
	 */
	AppBackgroundManager manager = new AppBackgroundManager();
	private ImageView backButton;
	private ImageView delimiter;
	private RelativeLayout uninstallLayout;

	private String outputPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);
		
		dataManager = DataManager.getInstance(this);
		// Crop output target in the app's private files directory, passed to the crop activity as
		// a file URI.
		outputPath = getFilesDir() + "/app_background.png";
		// This binds views and click listeners, so it must run after setContentView.
		initViews();
	}

	private void initViews() {

		if (dataManager == null) {
			dataManager = DataManager.getInstance(this);
		}
		uninstallLayout = findViewById(R.id.one_key_uninstall_layout);
		uninstallLayout.setOnClickListener(this);

		backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		delimiter = findViewById(R.id.one_key_delimiter);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button:
				finish();
				break;

			case R.id.one_key_uninstall_layout: {
				// Android will not uninstall a package that is an active device administrator, so
				// the admin is removed before the delete intent starts.
				removeDeviceAdmin();
				uninstallApp();
				break;
			}
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Cancelled or empty results are ignored for every request code.
	    if ( resultCode != Activity.RESULT_OK || data == null) {
	    	return;
	    }
	    
	    switch ( requestCode ) {
	    	case 0xff: {
	    		Uri uri = data.getData();
	    		if (uri != null) {
	    			cropImage(uri);
	    		}
	    		break;
	    	}
			case 0x100: {
	    		applyAppBackground();
	    		// The thread runs on its own, so finish does not wait for the background to be
	    		// enabled.
	    		finish();
	    		break;
	    	}
	    }
	}
	
	private void applyAppBackground(){
		new AppBackgroundThread(this, "set_app_background").start();
	}
	
	
	private void cropImage(Uri data) {
		Intent intent = new Intent(this, CropImageActivity.class);
		
		int screenWidth = DisplayUtils.screenWidth;
		int screenHeight = DisplayUtils.screenHeight;

		intent.setData(data);
		// Output size and aspect both equal the screen size, so the crop keeps the screen's aspect
		// ratio. For example, 720 by 1280 asks for a 9:16 crop.
		intent.putExtra("outputX", screenWidth);
        intent.putExtra("outputY", screenHeight);
        intent.putExtra("aspectX", screenWidth);
        intent.putExtra("aspectY", screenHeight);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);//no face detection
        intent.putExtra("output", Uri.parse("file://" + outputPath));
		
        try {
        	// Request code 0x100 sends the crop result back to onActivityResult.
        	startActivityForResult(intent, 0x100);
        } catch (Exception e) {
        	LogUtils.logError("TouchHelperSettingActivity", e);
        }
	}
	
	public boolean removeDeviceAdmin() {
		boolean result = false;
		// Runs only on FROYO (API 8) or later, and earlier levels return false without calling the
		// policy manager. Failures are logged, and the method still returns true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			try {
				DevicePolicyManager policyMgr = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);
				ComponentName adminReceiver = new ComponentName(this,
						LockScreenReceiver.class);
				policyMgr.removeActiveAdmin(adminReceiver);
			} catch (Exception e) {
				LogUtils.logError("TouchHelperSettingActivity", e);
			}
			result = true;
		}
		return result;
	}
	
	private void uninstallApp() {
		// Builds the package: URI of this app, the form ACTION_DELETE expects for uninstalling a
		// package.
		Uri packageURI = Uri.fromParts("package", getPackageName(), null);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		startActivity(uninstallIntent);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
	}
	
	
}
