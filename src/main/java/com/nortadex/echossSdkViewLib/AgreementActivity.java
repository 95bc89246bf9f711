/*
 * Shows an AgreementStampView full screen and starts its page only once per creation. onCreate
 * records this activity in the static instance field and registers the finish receiver for
 * "finish_application" broadcasts through BroadcastHelper; onDestroy undoes both. onCreate also
 * arms pendingResume, and the next onResume consumes it to post an AgreementPageRunnable 20 ms
 * later, while later resumes only call super. Back presses are handed to the page instead of
 * closing the activity.
 */
package com.nortadex.echossSdkViewLib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;

import unnamed.AgreementPageRunnable;
import unnamed.AgreementFinishReceiver;
import unnamed.AgreementStampView;
import unnamed.DensityUtils;
import unnamed.BroadcastHelper;

public class AgreementActivity extends Activity {

	static AgreementActivity instance = null;
	public	static	 boolean enabled = true;
	boolean terminated = false;

	BroadcastReceiver finishReceiver = new AgreementFinishReceiver(this);

	public	AgreementStampView contentView = null;

	@Override
	protected void onDestroy() {

		if(finishReceiver != null) {
			BroadcastHelper.getInstance(this).unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}

		// Cleared only when it still names this activity, so tearing down an older instance leaves
		// a newer one's reference intact.
		if(instance == this) {
			instance = null;
		}

		super.onDestroy();
	}

	boolean pendingResume = false;
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		
	if(pendingResume) {
							pendingResume = false;
							DensityUtils.runOnUiThreadDelayed(this, new AgreementPageRunnable(this), 20);
							super.onResume();
	}
	
	else {
				super.onResume();  }
}

	@Override
	public void onBackPressed() {
		// Back is passed to the page's onPrev() script instead of the default finish; contentView
		// is created in onCreate, before any back press can arrive.
		contentView.webView.loadUrl("javascript:onPrev();");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		instance = this;
		IntentFilter filter = new IntentFilter();

		filter.addAction("finish_application");
		BroadcastHelper.getInstance(this).registerReceiver(finishReceiver, filter);

		contentView = new AgreementStampView(this);
		setContentView(contentView);

		contentView.setActivity(this);
		contentView.setClickable(true);
		contentView.setFocusable(true);

		android.view.Window window = this.getWindow();
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		contentView.setDisplayMetrics(metrics);
		contentView.setBackgroundColor(Color.WHITE);
		
		pendingResume = true;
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
