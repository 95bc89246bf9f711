/*
 * Hosts a BranchListStampView and records the brand code and terms flag passed in the
 * "detailParams" extra. Creation registers a "finish_application" receiver and stores this in the
 * static instance; destruction removes both. onResume chooses one of three paths from the flags:
 * the first resume after onCreate posts a BranchListRunnable 10 ms later, a resume right after
 * onActivityResult leaves the page alone, and any other resume following a pause resets the page.
 * Terms-agreement results with request code 100150000 are passed to the page's onAgree script.
 */
package com.nortadex.echossSdkViewLib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;

import unnamed.AppPreferences;
import unnamed.BranchListRunnable;
import unnamed.BranchListFinishReceiver;
import unnamed.BranchListStampView;
import unnamed.DensityUtils;
import unnamed.BroadcastHelper;

public class BranchListActivity extends Activity {

	static BranchListActivity instance = null;
	public	static	 boolean enabled = true;

	BroadcastReceiver finishReceiver = new BranchListFinishReceiver(this);

	boolean loaded = false;
	boolean pendingLoad = false;
	boolean paused = false;
	boolean resultReceived = false;

	public BranchListStampView branchView = null;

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
			DensityUtils.runOnUiThreadDelayed(this, new BranchListRunnable(this), 10);
			pendingLoad = false;
			super.onResume();
		}	else {
			// Skips resetPage on the resume that follows onActivityResult, so the onAgree call
			// just made is not followed by a page reset.
			if(resultReceived) {
					resultReceived = false;
					super.onResume();
			}

			else {
					if(paused) { branchView.resetPage(); }
					paused = false;
					super.onResume(); }
		}
	}

	@Override
	public void onBackPressed() {  super.onBackPressed(); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;
		pendingLoad = true;

		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_application");
		BroadcastHelper.getInstance(this).registerReceiver(finishReceiver, filter);
		
		branchView = new BranchListStampView(this);
		branchView.setActivity(this);

		setContentView(branchView);
		branchView.setClickable(true);
		branchView.setFocusable(true);

		Intent intent = getIntent();
		String detailParams = intent.getStringExtra("detailParams");

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		branchView.setDisplayMetrics(metrics);

		// Needs a non-null extra with at least two comma-separated fields, else split or the index
		// throws; "B01,Y" stores brandCd "B01" and showTerms "Y".
		String[] fields = detailParams.split(",");
		AppPreferences.getInstance().putValue("brandCd", fields[0]);
		AppPreferences.getInstance().putValue("showTerms", fields[1]);
		
		android.view.Window window = this.getWindow();
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		resultReceived = true;

		if(requestCode == 100150000) {
						if(resultCode == RESULT_OK) {

									String agreeData = data.getStringExtra("termsAgreeData");
									// escapeJs keeps the value inside the single-quoted argument;
									// a null extra reaches the page as the text "null".
									branchView.webView.loadUrl("javascript:onAgree('Y', '" + escapeJs(agreeData) + "');");
						} else {
						
									branchView.webView.loadUrl("javascript:onAgree('N', '');");
						}
	}

		super.onActivityResult(requestCode, resultCode, data);	}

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

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}


}
