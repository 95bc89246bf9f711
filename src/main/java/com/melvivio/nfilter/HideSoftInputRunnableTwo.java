/*
 * Closes the input method for the WebView's window token with HIDE_NOT_ALWAYS; filter must be
 * assigned first, since its Context provides the service.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

class HideSoftInputRunnableTwo implements Runnable {
	private WebView webView;
	NFilter filter;

	HideSoftInputRunnableTwo(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) filter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
