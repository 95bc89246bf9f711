/*
 * Web-based stamp list view that extends StampView and adds order selection and a networked stamp
 * request. initWebView makes the view and web view transparent and turns stamping off, so onStamp
 * does nothing until setEnableStamp(true) is called. onStamp sends the collected parameters
 * through EchossManager.requestStamp behind a loading dialog. When offline, it asks StampManager's
 * alert provider for a notice dialog instead. Pages are loaded with loadListPage and reset with
 * resetPage.
 */
package com.nortadex.echossSdkViewLib;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;

import unnamed.AlertDialogConfig;
import unnamed.AppPreferences;
import unnamed.DensityUtils;
import unnamed.EchossManager;
import unnamed.LoadingDialogs;
import unnamed.NetworkUtils;
import org.apache.http.NameValuePair;
import unnamed.StampListCallback;
import unnamed.StampListCancelListener;
import unnamed.StampListClickListener;
import unnamed.StampListDismissListener;
import unnamed.StampListLoadReset;
import unnamed.StampManager;

public class StampListView extends StampView{

	public View contentView = null;
	public Dialog progressDialog = null;

	public StampListView(Context context) {
		super(context);
	}

	public StampListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StampListView(Context context, AttributeSet attrs,	int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void initWebView() {
									super.initWebView();
									this.setBackgroundColor(Color.TRANSPARENT);       
									webView.setBackgroundColor(Color.TRANSPARENT);
		// Software layering is applied only on API 11 and later, where setLayerType exists.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null); } 
		setEnableStamp(false);}

	public void loadListPage(boolean useEvent) {
			// useEvent false passes "noEvent" to the page params; true passes an empty string.
			String params = (useEvent) ? "" : "noEvent";
			setParams(params);        	
			AppPreferences.getInstance().loadWebPage(context, webView, "STAMP/new2_list.html"); }

	
	@Override
	public void resetPage() {
	// StampListLoadReset runs 1500 ms later, while the onResetPage() script runs at once when
	// resetNeeded is set.
	DensityUtils.runOnUiThreadDelayed(activity, new StampListLoadReset(this), 1500);
	if(resetNeeded) { webView.loadUrl("javascript:onResetPage();"); }
}

	@Override
	public void onStamp(ArrayList<NameValuePair> list) {
					
					if(enableStamp) {					
					
					if(NetworkUtils.isNetworkAvailable(context)) { Log.d("SDKDEMO", "StampListView :: onStamp(listParams)");
					
					String params = "";
						      
	// Builds a query string for the log only: [(a,1),(b,2)] yields "a=1&b=2", with '&' added
	// before every pair after the first; the request itself gets the original list.
	for(int i = 0; i < list.size(); i++) {
		NameValuePair param = list.get(i);
	
		params = (i == 0) ? (params + param.getName() + "=" +param.getValue()) : (params + "&" + param.getName() + "=" + param.getValue());	}
	
		Log.d("SDKDEMO", "params : " + params); 
		progressDialog = LoadingDialogs.createLoadingDialog(activity);
		progressDialog.show();
        
	// Returns right after sending, so the offline alert below is reached only without a network.
	EchossManager.requestStamp(getContext(), list, new StampListCallback(this) ); return;  }
	
	// Without an alert provider, or when it returns null, nothing is shown while offline.
	if(StampManager.getInstance().getAlertProvider() != null) {		AlertDialogConfig config = new AlertDialogConfig(activity); 
														config.setOnCancelListener(new StampListCancelListener(this));
														config.setTitle("알림");
														config.setMessage("네트워크 연결이 끊어졌습니다.");
														config.setPositiveButton( "확인", new StampListClickListener(this));
														config.setOnDismissListener(new StampListDismissListener(this));
													
														DialogFragment frag = StampManager.getInstance().getAlertProvider().createDialog(activity, config);

														if(frag != null) { frag.setCancelable(true); frag.show(activity.getFragmentManager(), "dialog"); }	}
	}

}

	@Override
	public void onAction(String action, String orderId) {
			super.onAction(action, orderId);	}

	public void selectOrder(String orderId) {
						// The order id is escaped so it stays inside the single-quoted selOrder
						// argument.
						webView.loadUrl("javascript:selOrder('" + escapeJs(orderId) + "');");
}

	public static String escapeJs(String value) {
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
	public void onIdle() {
						// Passes the fixed name "StampListView" to StampManager's string predicate
						// when one is set; otherwise idling does nothing.
						if(StampManager.getInstance().getStringPredicate() != null) {
							StampManager.getInstance().getStringPredicate().test("StampListView");
							
						}
	}
	/**
	 * Returns the field itself, so changes made through it alter what clearDialogs later
	 * dismisses.
	 */
	public static ArrayList getDialogs(StampListView listView)
	{	return  listView.listDialogs;}

	private ArrayList<Dialog> listDialogs = new ArrayList();
	
	@Override
	void clearDialogs() {
		// Only dialogs still showing are dismissed; null entries are skipped and the list is
		// emptied afterwards.
		for(int i = 0; i < this.listDialogs.size(); i++) {
			
			Dialog dialog = this.listDialogs.get(i);
			if(dialog != null) {
				if(dialog.isShowing()) {  dialog.dismiss(); }
			}
		}
		this.listDialogs.clear();
	}

}
