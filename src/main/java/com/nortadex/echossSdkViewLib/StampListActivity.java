/*
 * Shows a StampListView inside a LinearLayout padded 100 px from the top. onResume picks one path
 * per call: the first resume after onCreate posts a StampListActivityRefresh 10 ms later, the one
 * after onActivityResult only resumes, and any other resume after a pause resets the list page.
 * Terms results with code 100150000 are forwarded to the page's onAgree script.
 */
package com.nortadex.echossSdkViewLib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import unnamed.DensityUtils;
import unnamed.MagicTouchLayout;
import unnamed.StampListActivityRefresh;

public class StampListActivity extends Activity {
	
	static StampListActivity instance = null;
	public static boolean enabled = true;
	
	boolean loaded = false;
	boolean resultReceived = false;
	boolean pendingLoad = false;
	boolean ready = false;
	boolean paused = false;
	
	public StampListView stampListView = null;

	@Override
	protected void onDestroy() {     
    
			// Dismisses the view's tracked dialogs before the activity is destroyed.
			stampListView.clearDialogs();       	
			super.onDestroy();
		}

	@Override
	protected void onPause() {
				super.onPause();
				// paused is set after super.onPause; the next onResume uses it to decide on a
				// reset.
				paused = true;}

	@Override
	protected void onResume() {
		if(pendingLoad) {
								pendingLoad = false;
								super.onResume();
								paused = false;
								
								DensityUtils.runOnUiThreadDelayed(this, new StampListActivityRefresh(this), 10);
		} 	 else if(resultReceived) {
									resultReceived = false;
									super.onResume();
								}	else {
										if(paused) { stampListView.resetPage(); }
										paused = false;
										super.onResume();
									}

	}	 @Override
	public void onBackPressed() {  super.onBackPressed(); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		instance = this;
		pendingLoad = true;
		
		LinearLayout linearLayout = new LinearLayout(this);
		// setPadding takes pixels, so the 100 top inset is not scaled by screen density.
		linearLayout.setPadding(0, 100, 0, 0);
		
		stampListView = new StampListView(this);
		stampListView.setActivity(this);
		linearLayout.addView(stampListView);
	    // getLayoutParams is non-null only after addView, which assigns LinearLayout's default
	    // params; both sizes are then widened to MATCH_PARENT.
	    stampListView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
		stampListView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
		stampListView.setClickable(true);
		stampListView.setFocusable(true);
		
		setContentView(linearLayout);
		
		DisplayMetrics metrics = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		((MagicTouchLayout) stampListView).setDisplayMetrics(metrics);
		getIntent();   
		
		android.view.Window window = this.getWindow();
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);
	  
}

	@Override
	public void onStop() { super.onStop(); }
	
	@Override
	public void onStart() { super.onStart(); }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		resultReceived = true;

		if(requestCode == 100150000) {
	if(resultCode == RESULT_OK) {
		String agreeData = data.getStringExtra("termsAgreeData");
		// 'Y' with the escaped termsAgreeData extra on RESULT_OK, else 'N' with an empty string.
		stampListView.webView.loadUrl("javascript:onAgree('Y', '" + escapeJs(agreeData) + "');");	} else {
				 stampListView.webView.loadUrl("javascript:onAgree('N', '');"); }
							}
		
			super.onActivityResult(requestCode, resultCode, data);		}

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
