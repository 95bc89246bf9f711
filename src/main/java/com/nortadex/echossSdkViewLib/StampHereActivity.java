/*
 * Hosts a StampHereView with a transparent background and closes itself once a downstream screen
 * reports success. onCreate stores this in the static instance, registers a "finish_application"
 * receiver and arms pendingLoad; onDestroy unregisters it and dismisses the view's dialogs. The
 * first onResume after creation posts a StampHereLoad 10 ms later, and later resumes only call
 * super. Back presses go to the page's onPrev() script.
 */
package com.nortadex.echossSdkViewLib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;

import unnamed.DensityUtils;
import unnamed.BroadcastHelper;
import unnamed.MagicTouchLayout;
import unnamed.StampHereFinishReceiver;
import unnamed.StampHereLoad;
import unnamed.StampHereView;

public class StampHereActivity extends Activity {

	static StampHereActivity instance = null;
	public	static boolean enabled = true;
	
	boolean loaded = false;
	BroadcastReceiver finishReceiver = new StampHereFinishReceiver(this);

	public StampHereView stampHereView = null;

	@Override
	protected void onDestroy() {

		if(finishReceiver != null) {
			BroadcastHelper.getInstance(this).unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}

		((StampView)stampHereView).clearDialogs();     
		
		super.onDestroy();
	}

	@Override
	protected void onPause() { super.onPause(); }

	boolean pendingLoad = false;

	@Override
	protected void onResume() {

		// pendingLoad is set only in onCreate, so the load runs once per creation.
		if(pendingLoad) {
						DensityUtils.runOnUiThreadDelayed(this, new StampHereLoad(this), 10);
			            pendingLoad = false;
						super.onResume();
		} 	else { super.onResume(); } }

	@Override
	public void onBackPressed() {
								stampHereView.webView.loadUrl("javascript:onPrev();");
								}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;
		pendingLoad = true;

		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_application");
		BroadcastHelper.getInstance(this).registerReceiver(finishReceiver, filter);

		stampHereView = new StampHereView(this);
		setContentView(stampHereView);
		stampHereView.setActivity(this);
		stampHereView.setClickable(true);
		stampHereView.setFocusable(true);

		android.view.Window window = this.getWindow();
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		((MagicTouchLayout) stampHereView).setDisplayMetrics(metrics);
		stampHereView.setBackgroundColor(Color.TRANSPARENT);
		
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
		
		// Terms agreement with RESULT_OK passes 'Y' and the escaped termsAgreeData to onAgree; any
		// other result for this code sends nothing to the page.
		if(requestCode == 100150000) {
									if(resultCode == RESULT_OK) {
													String agreeData = data.getStringExtra("termsAgreeData");
													stampHereView.webView.loadUrl("javascript:onAgree('Y', '" + escapeJs(agreeData) + "');");
							
														} 		}

		// 100150001 with RESULT_OK passes success back: this activity sets RESULT_OK with its own
		// launch intent and finishes, while other result codes leave it open.
		if(requestCode == 100150001) {
										if(resultCode == RESULT_OK) {
										setResult(RESULT_OK, this.getIntent());                    
										finish(); }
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
