/*
 * Hosts the StampView page named by the "loadUrl" extra and hands it the "params" extra. onCreate
 * stores this in the static instance, registers a "finish_application" receiver and arms
 * pendingLoad; onDestroy unregisters it, dismisses the view's tracked dialogs and clears instance
 * when it still refers here. Every onResume moves focus to the view and its web view and posts a
 * StampActivityLoadReset after 1000 ms. It then either posts a StampActivityRefresh 10 ms later on
 * the first resume, skips the reset after an activity result, or resets the page after a pause.
 */
package com.nortadex.echossSdkViewLib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import unnamed.DensityUtils;
import unnamed.BroadcastHelper;
import unnamed.MagicTouchLayout;
import unnamed.StampActivityLoadReset;
import unnamed.StampActivityRefresh;
import unnamed.StampFinishReceiver;
import unnamed.StampLoadReset;

public class StampActivity extends Activity {

	public  static	boolean enabled = false;
	static StampActivity instance = null;
	public	static	boolean active = true;

	BroadcastReceiver finishReceiver = new StampFinishReceiver(this);

	boolean resultReceived = false;
	boolean paused = false;
	boolean pendingLoad = false;
	boolean loaded = false;

	/**
	 * Set from the "loadUrl" extra in onCreate, so it is null when the intent has none.
	 */
	public String loadUrl = "";
	public StampView stampView = null;

	@Override
	protected void onDestroy() {

		if(finishReceiver != null) {
			BroadcastHelper.getInstance(this).unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}

	stampView.clearDialogs();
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
		// Focus is requested again on every resume, on both the layout and its web view, so key
		// input goes to the page.
		stampView.requestFocus(View.FOCUS_DOWN);
		stampView.webView.requestFocus(View.FOCUS_DOWN);

		DensityUtils.runOnUiThreadDelayed(this, new StampActivityLoadReset(this), 1000);

		if(pendingLoad) {
						pendingLoad = false;
						super.onResume();
						paused = false;

						DensityUtils.runOnUiThreadDelayed(this, new StampActivityRefresh(this), 10);
		} 	else {
				
			// Non-first resumes also post a StampLoadReset after the same 1000 ms delay.
			DensityUtils.runOnUiThreadDelayed(this, new StampLoadReset(this), 1000);
							if(resultReceived) {
										resultReceived = false;
										super.onResume();
									}	else {
										// resetPage only after a pause, so a resume with no
										// preceding onPause keeps the current page.
										if(paused) { stampView.resetPage(); }
										paused = false;
											super.onResume();
									}
							}
}

	@Override
	public void onBackPressed() {          

	stampView.webView.loadUrl("javascript:onPrev();"); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;

		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_application");
		BroadcastHelper.getInstance(this).registerReceiver(finishReceiver, filter);

		pendingLoad = true;
		stampView = new StampView(this);
		stampView.setActivity(this);
		stampView.setClickable(true);
		stampView.setFocusable(true);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		((MagicTouchLayout) stampView).setDisplayMetrics(metrics);

		Intent infoIntent = getIntent();

		loadUrl = infoIntent.getStringExtra("loadUrl");
		String params = infoIntent.getStringExtra("params") ;
		stampView.setParams(params);

		android.view.Window window = this.getWindow();
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);

		// The content view is set only after the view's metrics, params and window flags are in
		// place.
		setContentView(stampView);

		stampView.requestFocus(View.FOCUS_DOWN);
		stampView.webView.requestFocus(View.FOCUS_DOWN);
	}

	@Override
	public void onStop() {     

				super.onStop();
	}

	@Override
	public void onStart() {

				super.onStart();
	  	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		resultReceived = true;		

		if(requestCode == 100150000) {
							if(resultCode == RESULT_OK) {

								String agreeData = data.getStringExtra("termsAgreeData");
								// 'Y' plus the escaped termsAgreeData extra on RESULT_OK; any
								// other result code sends 'N' and an empty string.
								stampView.webView.loadUrl("javascript:onAgree('Y', '" + escapeJs(agreeData) + "');");
		
	} else { stampView.webView.loadUrl("javascript:onAgree('N', '');"); }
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
