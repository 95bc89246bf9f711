/*
 * Shows the support notice by fetching HTML from the /support/notice endpoint and loading it into
 * a WebView. requestNotice sends a GET with SSL and keep-alive enabled, and the response is
 * handled by SupportNoticeHandler. parseResponse turns the JSON payload into a map with Gson, and
 * showNotice requires resultCode "0" before loading the contents. Any failure on that path hides
 * the loading dialog and shows the API error popup. A retry result either sends the request again
 * or closes the screen.
 */
package com.sec.android.wallet.v25.support.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.HttpMethod;
import unnamed.LoginState;
import unnamed.MapTypeToken4;
import unnamed.NetworkManager;
import unnamed.SupportNoticeCancelListener;
import unnamed.SupportNoticeHandler;
import unnamed.SupportNoticeWebViewClient;
import unnamed.ViewRecycler;

public class SupportNoticeActivity extends BaseActivity {
	private WebView webView = null;
	/**
	 * Bound to this activity; receives the notice response started in requestNotice.
	 */
	private Handler handler = new SupportNoticeHandler(this);

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			initViews();
			bindListeners();
			
			//------------------------------
			// to load data by using WebView
		    //------------------------------
			
			if(LoginState.getState() == 2) dismissProgress();
			else requestNotice();
		} catch (Exception e) {
		}
	}
	
	@Override
    protected void onDestroy() {
		// The null check covers the case where onCreate failed before the WebView was found.
		// Setting the field to null afterwards makes onKeyDown skip the destroyed view.
		if(webView != null) {
	    	webView.clearCache(true);
	    	webView.removeAllViews();
	    	webView.destroy();
	    	webView = null;
		}
		
		ViewRecycler.recycle(getWindow().getDecorView());
		
		super.onDestroy();
		System.gc();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		setContentView(2130903238);
		initInputFields();

	    //--------------
	    // Setup webView
	    //--------------
		webView = (WebView)this.findViewById(2131494021);
		// JavaScript is on so scripts in the notice HTML run. Text zoom is fixed at 100, so the
		// system font scale does not resize the page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setTextZoom(100);
		webView.setWebViewClient(new SupportNoticeWebViewClient(this, null));
	}
	
	private void initInputFields() {
		setTitle(2131296605);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	  
	private void bindListeners() {
	}
	
	private void requestNotice(Object... params) {
		dismissProgress();
		
		// The cancel listener is set before the request starts, so cancelling the wait reaches
		// SupportNoticeCancelListener.
		setWaitCancelListener(new SupportNoticeCancelListener(this));
		ApiRequest req = new ApiRequest("/support/notice", HttpMethod.GET);
        req.setSslEnabled(true);
        req.setKeepAlive(true);
        // The application context is passed here, while the handler stays tied to this activity.
        NetworkManager.startRequest(handler, getApplicationContext(), req);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		
		// Back first steps through WebView history; only when no history is left does the base
		// class handle the key.
		if(webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	// Accessors used by the response handler and the web view client
	public static void handleNoticeResult(SupportNoticeActivity activity, ApiResult result) {
		activity.parseResponse(result);
	}
	
	public static boolean handleUrl(SupportNoticeActivity activity, String url) {
		return activity.openUrl(url);
	}
	
	/**
	 * Parses the notice response and shows it, or an error popup on failure
	 * @param resultVO
	 */
	@SuppressWarnings("unchecked")
	private void parseResponse(ApiResult resultVO) {
	    try {
	    	// A null result or a null payload throws into the catch, so both share the error popup
	    	// path.
	    	if(resultVO == null) throw new Exception("ResponseVO null");
		    JSONObject responseJSONObject = (JSONObject)resultVO.getPayload();
		    if(responseJSONObject == null) throw new Exception("JSONObject null");
		    
	        final Gson gson = new Gson();
	        // The type token gives Gson the generic map type, so the JSON text becomes a HashMap
	        // of string keys to values.
	        final Type type = new MapTypeToken4(this).getType();
	        HashMap<String, Object> result = gson.fromJson(responseJSONObject.toString(), type);
	        
	        showNotice(result, resultVO);
	    } catch(Exception e) {
	    	hideLoadingDialog();
	        showApiError(resultVO, true);
	    }
	}
	
	private void showNotice(HashMap<String, Object> result, ApiResult resultVO) {
		try {
			if(result == null) throw new Exception("result null");

			String resultCode = (String)result.get("resultCode");
			// Only exactly "0" passes. For example, "00" or null throws with the code in its
			// message, which the catch below turns into the error popup.
			if(resultCode == null || resultCode.length() == 0 || !resultCode.equals("0")) throw new Exception(String.format("++ resultCode : %s", resultCode == null ? "null" : resultCode));
			
			String contents = (String)result.get("contents");
			// Null or empty contents, or contents without the substring "html", become an empty
			// string. The WebView is still made visible with a blank page.
			if(contents == null || contents.length() == 0 || !contents.contains("html")) contents = "";
			webView.loadData(contents, "text/html; charset=UTF-8", null);
			webView.setVisibility(View.VISIBLE);
		} catch(Exception e) {
	    	hideLoadingDialog();
	        showApiError(resultVO, true);
		}
	}
	
	/**
	 * Open an external url with a matching app
	 * @param url
	 * @return true if an activity was started
	 */
	private boolean openUrl(String url) {
		boolean result = false;

		// The check uses contains, not startsWith, so a scheme anywhere in the string passes. Any
		// exception from startActivity, such as no app handling the intent, leaves the result
		// false.
		if(url != null && url.length() > 0 && (url.contains("http://") || url.contains("https://") || url.contains("samsungapps://") || url.contains("market://"))) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	@Override
	protected void onRetryResult(boolean retryFlag, Intent intent) {
		super.onRetryResult(retryFlag, intent);
		
		// Unlike the company list screen, declining the retry closes this screen.
		if (retryFlag) {
			requestNotice();
		} else {
			finish();
		}
	}
}
