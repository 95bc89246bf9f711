/*
 * Catches WebView navigations whose URL starts with a custom scheme and turns them into calls on
 * EchossManager's key/value store, replying by loading a javascript: URL that invokes a page
 * callback. PutData and SaveData store a value, and GetData and LoadData read one back. Parameters
 * come by position from the text after the first "?". Callback names are checked before they are
 * injected, and returned values are escaped into quoted JavaScript strings.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JsBridgeWebViewClient extends WebViewClient {

	Context context = null;
	/**
	 * This is only a default; the constructor always replaces it with the caller's scheme.
	 */
	String scheme = "app://";

	/**
	 * Initiate webViewClient
	 */
	public JsBridgeWebViewClient(Context context, String scheme) {
		this.context = context;
		this.scheme = scheme;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if(url!= null && Uri.parse(url).getLastPathSegment() != null) {
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		EchoLog.logTagged("echosdk", "onReceivedError -> errorCode = " + errorCode);
	}

	/**
	 * Override url loading to fetch parameters including callback method;
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		EchoLog.logTagged("echosdk", url.toString());
		
		try {
			// Only the URL is lowercased, not the scheme, so the scheme must be given in lowercase
			// for any command to match. RequestUrl URLs return false so the WebView loads them
			// normally.
			if(url.toLowerCase().startsWith(scheme + "RequestUrl".toLowerCase())) {
				return false;
			} else if(url.toLowerCase().startsWith(scheme + "PutData".toLowerCase())) {
				// Parameters are split on "&" and used by position, not by name. If the extracted
				// query is "k&v&cb", the key is "k", the value is "v" and the callback is "cb".
				String params = UrlParser.extract(url, url.indexOf("?") + 1);
				String[] paramList = params.split("&");
				// A request with too few parts or an invalid callback name is consumed (true)
				// without storing anything or calling back.
				if(paramList.length < 3) return true;
				if(!isCallbackName(paramList[2])) return true;

				EchossManager.getInstance(this.context).putData(paramList[0], paramList[1]);

				// The callback takes no arguments and runs after the value is stored.
				view.loadUrl("javascript:" + paramList[2] + "()");
				return true;
			} else if(url.toLowerCase().startsWith(scheme + "SaveData".toLowerCase())) {
				String params = UrlParser.extract(url, url.indexOf("?") + 1);
				String[] paramList = params.split("&");
				if(paramList.length < 3) return true;
				if(!isCallbackName(paramList[2])) return true;

				EchossManager.getInstance(this.context).saveData(paramList[0], paramList[1]);

				view.loadUrl("javascript:" + paramList[2] + "()");
				return true;
			} else if(url.toLowerCase().startsWith(scheme + "GetData".toLowerCase())) {
				String params = UrlParser.extract(url, url.indexOf("?") + 1);
				String[] paramList = params.split("&");
				// A read needs only a key and a callback name.
				if(paramList.length < 2) return true;

				String key = paramList[0];

				if(!isCallbackName(paramList[1])) return true;

				String value = EchossManager.getInstance(this.context).getData(key);
				// The value read is passed to the callback as its only argument, as an escaped
				// string literal.
				view.loadUrl("javascript:" + paramList[1] + "(" + toJsString(value) + ")");

				return true;
			} else if(url.toLowerCase().startsWith(scheme + "LoadData".toLowerCase())) {
				String params = UrlParser.extract(url, url.indexOf("?") + 1);
				String[] paramList = params.split("&");
				if(paramList.length < 2) return true;

				String key = paramList[0];

				if(!isCallbackName(paramList[1])) return true;

				String value = EchossManager.getInstance(this.context).loadData(key);
				view.loadUrl("javascript:" + paramList[1] + "(" + toJsString(value) + ")");

				return true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Accepts a dotted chain of Java-style identifiers such as "app.onDone". Because split uses
	 * limit -1, empty segments are kept and rejected, as in "a..b" or a trailing dot. Parentheses,
	 * quotes and similar characters fail, so only a plain name reaches the javascript: URL.
	 */
	private static boolean isCallbackName(String name) {
		if(name == null || name.length() == 0) return false;
		for(String part : name.split("\\.", -1)) {
			if(part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) return false;
			for(int i = 0; i < part.length(); i++) {
				char c = part.charAt(i);
				if(!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) return false;
			}
		}
		return true;
	}

	private static String toJsString(String value) {
		// A null value becomes the text "null" and is passed as a quoted string, not as a
		// JavaScript null.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 2);
		sb.append('\'');
		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		sb.append('\'');
		return sb.toString();
	}
}
