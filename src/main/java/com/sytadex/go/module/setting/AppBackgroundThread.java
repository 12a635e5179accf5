/*
 * Worker thread that enables the activity's app-background manager with the application context,
 * keeping that call off the thread that starts it.
 */
package com.sytadex.go.module.setting;

class AppBackgroundThread extends Thread{
	
	final TouchHelperSettingActivity activity;

	AppBackgroundThread(TouchHelperSettingActivity activity, String name){
		super(name);
		this.activity = activity;
	}
	
	@Override
	public void run(){
		activity.manager.setEnabled(activity.getApplicationContext(), true);
	}
}
