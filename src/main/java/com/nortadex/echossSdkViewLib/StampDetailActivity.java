/*
 * Shows a StampDetailView for the "detailParams" and "url" extras and can be reused for a new item
 * through onNewIntent. onCreate and onNewIntent both copy detailParams into AppPreferences and url
 * into the url field; onCreate also resets stampType and stampParams. The loaded flag, set by
 * onCreate, makes the first onResume post a StampDetailLoad 10 ms later; onNewIntent clears it and
 * resets the page instead. finish always returns RESULT_OK with the current intent.
 */
package com.nortadex.echossSdkViewLib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;

import unnamed.AppPreferences;
import unnamed.DensityUtils;
import unnamed.BroadcastHelper;
import unnamed.MagicTouchLayout;
import unnamed.StampDetailFinishReceiver;
import unnamed.StampDetailLoad;
import unnamed.StampDetailView;

public class StampDetailActivity extends Activity {

	public	static	 boolean enabled = false;
	static StampDetailActivity instance = null;
	public	static	 boolean active = true;

	BroadcastReceiver finishReceiver = new StampDetailFinishReceiver(this);

	boolean loaded = false;
	boolean pendingLoad = false;
	boolean newIntentReceived = false;
	boolean paused = false;

	public	StampDetailView stampDetailView = null;
	public String url = "";

	/**
	 * Returns the last activity that ran onCreate, or null before any has.
	 */
	public static StampDetailActivity getInstance() { return instance; }

	@Override
	protected void onNewIntent(Intent intent) {
				String detailParams = intent.getStringExtra("detailParams");
				url = intent.getStringExtra("url");
				// Clearing loaded keeps the following onResume from posting another
				// StampDetailLoad; the page is reset here instead.
				loaded = false;
				newIntentReceived = true;		
				stampDetailView.resetPage();
				AppPreferences.getInstance().putValue("detailParams", detailParams);
				// setIntent makes finish() return this newer intent as the result data.
				setIntent(intent);

		super.onNewIntent(intent);
	}

	@Override
	public void finish() {

						// Always reports RESULT_OK with the latest intent, whichever path
						// closes the activity.
						Intent intent = getIntent();
						setResult(RESULT_OK, intent);

						super.finish();
}

	@Override
	protected void onDestroy() {
		
	if(finishReceiver != null) {
	BroadcastHelper.getInstance(this).unregisterReceiver(finishReceiver);
			finishReceiver = null;
			}
	
	((StampView)stampDetailView).clearDialogs();
		// Before this call, the view is cast to StampView to reach clearDialogs, which is
		// package-private in this package.
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(loaded) {
			loaded = false;
			paused = false;
			super.onResume();
			
			DensityUtils.runOnUiThreadDelayed(this, new StampDetailLoad(this), 10);
		} 	else {				
				// newIntentReceived is only cleared here; it does not change what this resume
				// does.
				if(newIntentReceived) {
					newIntentReceived = false;
				}
			
				paused = false;
				super.onResume();
			}
}

	@Override
	public void onBackPressed() {
		stampDetailView.webView.loadUrl("javascript:onPrev();");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;
		loaded = true;

		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_application");
		BroadcastHelper.getInstance(this).registerReceiver(finishReceiver, filter);

		stampDetailView = new StampDetailView(this);

		// Every creation resets stampType to "S" and stampParams to empty in the shared
		// AppPreferences.
		AppPreferences.getInstance().putValue("stampType", "S");
		AppPreferences.getInstance().putValue("stampParams", "");

		setContentView(stampDetailView);
		stampDetailView.setActivity(this);
		stampDetailView.setClickable(true);
		stampDetailView.setFocusable(true);

		android.view.Window window = this.getWindow();
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		((MagicTouchLayout) stampDetailView).setDisplayMetrics(metrics);

		Intent intent = getIntent();
		String detailParams = intent.getStringExtra("detailParams");
		url = intent.getStringExtra("url");
		AppPreferences.getInstance().putValue("detailParams", detailParams);
	}
	@Override
	public void onStop() {  super.onStop();  }
	@Override
	public void onStart() { super.onStart(); }
}
