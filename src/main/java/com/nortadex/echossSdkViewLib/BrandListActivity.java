/*
 * Hosts a BrandListStampView whose page drives navigation: back presses call its onPrev() script
 * and terms-agreement results call onAgree. onCreate stores this in the static instance, registers
 * a "finish_application" receiver via BroadcastHelper and arms pendingLoad; onDestroy unregisters
 * the receiver and clears instance when it still refers here. Each onResume takes one branch: the
 * first after creation posts a BrandListRunnable 10 ms later, one that follows onActivityResult
 * only resumes, and any other after a pause resets the page.
 */
package com.nortadex.echossSdkViewLib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import unnamed.BrandListRunnable;
import unnamed.BrandListFinishReceiver;
import unnamed.BrandListStampView;
import unnamed.DensityUtils;
import unnamed.EchossManager;
import unnamed.BroadcastHelper;

public class BrandListActivity extends Activity {

	static BrandListActivity instance = null;
	public static	boolean enabled = true;

	BroadcastReceiver finishReceiver = new BrandListFinishReceiver(this);

	boolean loaded = false;
	boolean pendingLoad = false;
	boolean paused = false;
	boolean resultReceived = false;

	public	BrandListStampView brandView = null;

	@Override
	protected void onDestroy() {
		
		if(finishReceiver != null) {
			BroadcastHelper.getInstance(this).unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
		
		if(instance == this) {
			instance = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(pendingLoad) {
			pendingLoad = false;
			
			// The brand page load is posted 10 ms after super.onResume; paused is reset so the
			// next ordinary resume resets the page only if a new onPause happened.
			super.onResume();
							paused = false;
			
			DensityUtils.runOnUiThreadDelayed(this, new BrandListRunnable(this), 10);
		}	else {
				
				if(resultReceived) {
						resultReceived = false;
						super.onResume();
				} 
				
				else {
					// resetPage runs only when onPause was seen since the last resume, so a resume
					// without a pause leaves the page as it is.
					if(paused) {  brandView.resetPage(); }
						paused = false;
				    super.onResume();
				}
			}
}

	@Override
	public void onBackPressed() {
		brandView.webView.loadUrl("javascript:onPrev();");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;
		pendingLoad = true;

		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_application");
		BroadcastHelper.getInstance(this).registerReceiver(finishReceiver, filter);

		brandView = new BrandListStampView(this);
		brandView.setActivity(this);
		setContentView(brandView);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		brandView.setDisplayMetrics(metrics);
		
		brandView.setClickable(true);
		brandView.setFocusable(true);
		
		android.view.Window window = this.getWindow();
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);
	}

	@Override
	public void onStop() {
				super.onStop(); }

	@Override
	public void onStart() {
							super.onStart(); } 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	resultReceived = true;
	
	// Request and result codes are logged under tag "EchossLocation" only in debug mode.
	if(EchossManager.isDebugMode()) {

		Log.d("EchossLocation", "requestCode : " + requestCode);
		Log.d("EchossLocation", "resultCode : " + resultCode);
	}

	// 100150000 marks the terms-agreement result: RESULT_OK passes 'Y' with the escaped
	// termsAgreeData extra to onAgree, any other result code passes 'N' with an empty string.
	if(requestCode == 100150000) {
							if(resultCode == RESULT_OK) {								
										String agreeData = data.getStringExtra("termsAgreeData");
										brandView.webView.loadUrl("javascript:onAgree('Y', '" + escapeJs(agreeData) + "');");

							}	else {
										brandView.webView.loadUrl("javascript:onAgree('N', '');");
							  }
	}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private static String escapeJs(String value) {
		String text = String.valueOf(value);
		StringBuilder builder = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				builder.append(c);
			} else {
				builder.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
			}
		}
		return builder.toString();
	}
}
