/*
 * Intercepts page navigations in a StampView's WebView and treats URLs that start with the view's
 * scheme plus a command word as calls from the page into native code. Each command reads its
 * arguments by position from the part after "?", usually split on "&". It acts through
 * AppPreferences, EchossManager, StampView or an Intent, and answers by loading a
 * "javascript:callback(...)" URL into the page. Commands are tested in order by prefix, and
 * anything unmatched goes to the superclass. Dialog listeners in this package reach the WebView
 * and activity through the stampView field.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.nortadex.echossSdkViewLib.AgreementActivity;
import com.nortadex.echossSdkViewLib.StampActivity;
import com.nortadex.echossSdkViewLib.StampHereActivity;
import com.nortadex.echossSdkViewLib.StampListActivity;
import com.nortadex.echossSdkViewLib.StampView;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Internally used class.
 */
public class StampViewClient extends JsBridgeWebViewClient {

	/**
	 * Package-visible so that RequestCallback and the sort listeners can reach the view's WebView
	 * and activity.
	 */
	final StampView stampView;
	
	public StampViewClient(StampView view, Context context, String scheme) {
		super(context, scheme);
		this.stampView = view;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// Each finished load marks the view as needing a reset and as not yet loaded before onIdle
		// runs.
		stampView.resetNeeded = true;
		stampView.loaded = false;
		stampView.onIdle();
		
        stampView.setBackgroundColor(Color.TRANSPARENT);
        stampView.webView.setBackgroundColor(Color.TRANSPARENT);

        // setLayerType exists only from API 11, so the software layer is set only behind this
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            stampView.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
		
		super.onPageFinished(view, url);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		if(EchossManager.isDebugEnabled()){
			Log.d("EchossLocation", "URL : " + url);
		}
		
		// True tells the WebView not to load the URL itself; every matched command keeps it true,
		// and only the fallback branch can change it.
		boolean result = true;
		
		// Only the URL is lowercased, so these prefix checks match only when stampView.scheme is
		// itself lowercase.
		if(url.toLowerCase().startsWith(stampView.scheme + "showkeyboard")) {
			InputMethodManager imm = (InputMethodManager) stampView.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if(imm != null) {
				if(imm != null){
					// A toggle hides the keyboard if it is already showing and shows it otherwise.
					imm.toggleSoftInputFromWindow( stampView.webView.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);			
				}
			}
			
		} else if(url.toLowerCase().startsWith(stampView.scheme + "requesturl")) {
			try {
				int idx = url.indexOf("?") + 1;
				
				// 웹 페이지로부터 파라미터를 전달 받는다.
				JSONObject obj = AppPreferences.parseQueryToJson(stampView.activity, url);
				// 전달 받은 JSON에서 콜백 함수 이름을 구한다.
				String callBack = obj.getString("callBack");
				// 전달 받은 JSON에서 App 서버 연동 URL 을 구한다.
				String reqUrl = obj.getString("url");
				// 전달 받은 JSON 의 parameter 정보를 구해서 리스트로 변환한다.
				ArrayList<NameValuePair> params = AppPreferences.parseQueryToParams(stampView.activity, url);
				
				// Every server request gets the service code; the customer number is added only
				// once a non-empty one is stored.
				params.add(new BasicNameValuePair("svcCd", ServerSettings.serviceCode));			
				String custNo = AppPreferences.getInstance().getValueOrDefault("custNo", "");
				if(!custNo.equals("")) {
					params.add(new BasicNameValuePair("custNo", custNo));
				}
				
				// The loading dialog is shown before the request starts and is handed to
				// RequestCallback, which dismisses it on both success and failure.
				Dialog dialog = LoadingDialogs.createLoadingDialog(stampView.getContext());
				dialog.show();
				EchossManager.request(
					stampView.context, reqUrl, params,
					new RequestCallback(this, dialog, callBack));
			} catch(Exception e) {
				// A missing callBack or url key makes getString throw and lands here; nothing is
				// shown and no callback runs.
				e.printStackTrace();
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "getdata")) {
			// idx is 0 when the URL has no '?'. For getdata?token&onValue the parts are token and
			// onValue, and the page gets onValue('<stored value>').
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			if(params.length >= 2) {
				String key = params[0];
				String callBack = params[1];
				
				AppPreferences pref = AppPreferences.getInstance();
				view.loadUrl("javascript:" + callBack + "('" + pref.getValue(key) + "')");
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "putdata")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			// putdata needs a key, a value and a callback: putdata?a&b&done stores a=b through
			// putValue, the store getdata reads with getValue, then calls done().
			if(params.length >= 3) {
				String key = params[0];
				String value = params[1];
				String callBack = params[2];
				
				AppPreferences pref = AppPreferences.getInstance();
				pref.putValue(key, value);
				view.loadUrl("javascript:" + callBack + "()");
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "loaddata")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			// loaddata reads with loadPreference and savedata writes with put, while getdata and
			// putdata use getValue and putValue.
			if(params.length >= 2) {
				String key = params[0];
				String callBack = params[1];
				
				AppPreferences pref = AppPreferences.getInstance();
				view.loadUrl("javascript:" + callBack + "('" + pref.loadPreference(key) + "')");
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "savedata")) {
			int idx = url.indexOf("?") + 1;
            String query = UrlParser.getQuery(url, idx);
            String[] params = query.split("&");

			if(params.length >= 3) {
                String key = params[0];
                String value = params[1];
                String callBack = params[2];

				AppPreferences pref = AppPreferences.getInstance();
				pref.put(key, value);
				view.loadUrl("javascript:" + callBack + "()");
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "savestampdata")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			if(params.length >= 3) {
				String key = params[0];
				String value = params[1];
				String callBack = params[2];
				
				AppPreferences pref = AppPreferences.getInstance();
				pref.put(key, value);
				view.loadUrl("javascript:" + callBack + "()");
				
				// Unlike savedata, this command also passes the stored value to fetchContents.
				AppPreferences.getInstance().fetchContents(value);
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "putuseparams")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			// These two commands split on commas, not '&': putuseparams?b,d,cb sets brandUrl=b and
			// detailUrl=d, then calls cb(); the callback is optional.
			String[] params = query.split(",");
			
			if(params.length >= 2) {
				stampView.brandUrl = params[0];
				stampView.detailUrl = params[1];
				if(params.length > 2) {
					String callBack = params[2];
					stampView.webView.loadUrl("javascript:" + callBack + "();");
				}
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "putreqparams")) {
			// putreqparams is handled exactly like putuseparams.
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split(",");
			
			if(params.length >= 2) {
				stampView.brandUrl = params[0];
				stampView.detailUrl = params[1];
				if(params.length > 2) {
					String callBack = params[2];
					stampView.webView.loadUrl("javascript:" + callBack + "();");
				}
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "showprev")) {
			((Activity)stampView.context).finish();
		} else if(url.toLowerCase().startsWith(stampView.scheme + "showdetail")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			// The argument order is branch number first, then brand number.
			if(params.length >= 2) {
				String branchNo = params[0];
				String brandNo = params[1];
				stampView.openStampDetail(branchNo, brandNo);
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "callsafari")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			// "http;" 로 전달된 주소를 "http:" 로 복원한다.
			query = query.replace("http;", "http:");
			// The restored address is opened through ACTION_VIEW by whichever installed app
			// handles it, such as a browser.
			Uri uri = Uri.parse(query);
			Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
			stampView.activity.startActivity(myIntent);
		} else if(url.toLowerCase().startsWith(stampView.scheme + "setstamptype")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			if(params.length >= 3) {
				String stampType = params[0];
				String stampParams = params[1];
				String callBack = params[2];
				
				AppPreferences pref = AppPreferences.getInstance();
				// setstamptype?type&params&cb stores both values under the fixed keys stampType
				// and stampParams, then calls cb().
				pref.putValue("stampType", stampType);
				pref.putValue("stampParams", stampParams);
				view.loadUrl("javascript:" + callBack + "();");
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "showbranchlist")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			if(params.length >= 2) {
				String key = params[0];
				String callBack = params[1];
				
				// Opening the list is left to StampView, which receives the key and the callback
				// name.
				stampView.openBranchList(key, callBack);
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "showbrandlist")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			if(params.length >= 2) {
				String key = params[0];
				String callBack = params[1];
				
				stampView.openBrandList(key, callBack);
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "showagreement")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			if(params.length >= 2) {
				String key = params[0];
				String p = params[1];
				
				// Only the second argument is kept; it is stored under agreeParams before the
				// agreement screen starts.
				AppPreferences.getInstance().putValue("agreeParams", p);
				
                Intent loadIntent = new Intent();
                loadIntent.setClass(stampView.activity, AgreementActivity.class);
                loadIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Started for a result with request code 100150000 and SINGLE_TOP, so an instance
                // already at the top of the stack is reused.
                stampView.activity.startActivityForResult(loadIntent, 100150000);
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "agreementresult")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			if(params.length >= 2) {
				String key = params[0];
				String p = params[1];
				
				Intent data = new Intent();
				data.putExtra("termsAgreeData", p);
				// Only "Y" counts as agreement; the second argument goes back as the
				// termsAgreeData extra, and the current activity then finishes.
				int result2 = key.equals("Y") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
				stampView.activity.setResult(result2, data);
				stampView.activity.finish();
			}

		} else if(url.toLowerCase().startsWith(stampView.scheme + "showtoast")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			// For showtoast?msg&cb, msg is URL-decoded with the single-argument decode, which uses
			// the platform default charset, shown briefly, and then cb() is called.
			if(params.length >= 2) {
				String key = params[0];
				String callBack = params[1];

				// url encoding 된 메시지를 decoding 해서 보여준다.
				Toast.makeText(stampView.context, URLDecoder.decode(key), Toast.LENGTH_SHORT).show();
				view.loadUrl("javascript:" + callBack + "();");
			}
			
		} else if(url.toLowerCase().startsWith(stampView.scheme + "showstamplist")) {
			Intent loadIntent = new Intent();
			loadIntent.setClass(stampView.activity, StampListActivity.class);
			stampView.activity.startActivity(loadIntent);
			// The current activity finishes after the list opens, unlike showstamphere, which
			// starts its screen on top.
			stampView.activity.finish();
		} else if(url.toLowerCase().startsWith(stampView.scheme + "showstamphere")) {
			Intent loadIntent = new Intent();
            loadIntent.setClass(stampView.activity, StampHereActivity.class);
            stampView.activity.startActivity(loadIntent);
		} else if(url.toLowerCase().startsWith(stampView.scheme + "startactivity")) {
			
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			if(params.length >= 2) {
				Log.d("STAMPVIEW","###StampActivity.isLoading : "+StampActivity.enabled);
				// StampActivity.enabled is set before the start, so further startactivity calls
				// are ignored until something sets it back to false.
				if(StampActivity.enabled == false){
					StampActivity.enabled = true;
					Log.d("STAMPVIEW","###StampActivity.isLoading : "+StampActivity.enabled);
					
					String key = params[0];
					String strParam = params[1];
				
					Intent loadIntent = new Intent();
					loadIntent.setClass(stampView.activity, StampActivity.class);
					// The first argument becomes the loadUrl extra and the second becomes the
					// params extra.
					loadIntent.putExtra("loadUrl", key);
					loadIntent.putExtra("params", strParam);
					stampView.activity.startActivity(loadIntent);
				}
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "getparams")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);

			// Here the whole query is the callback name, so getparams?onParams calls
			// onParams('<StampView params>').
			view.loadUrl("javascript:" + query + "('" + StampView.getParams(stampView) + "')");
		} else if(url.toLowerCase().startsWith(stampView.scheme + "getnetworkstatus")) {
            int idx = url.indexOf("?") + 1;
            String query = UrlParser.getQuery(url, idx);
            String networkAvail = (NetworkUtils.isNetworkAvailable(stampView.context)) ? "Y" : "N";
            // The page gets Y or N for connectivity, plus the app's files directory path ending in
            // /contents/.
            String contentsLocation = stampView.context.getFilesDir() + "/contents/";
            view.loadUrl("javascript:" + query + "('" + networkAvail + "','" + contentsLocation + "');");
        } else if(url.toLowerCase() != null && (url.toLowerCase().contains("market://") || url.toLowerCase().endsWith(".apk"))) {
            Uri uri = Uri.parse(url);
			Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
			try {
	            stampView.activity.startActivity(myIntent);
	        } catch (ActivityNotFoundException ex) {
				Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceAll("market://", "https://play.google.com/store/apps/")));
				webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				stampView.activity.startActivity(webIntent);
	        }
		} else if(url.toLowerCase().startsWith(stampView.scheme + "gomarket")) {
			// market://details?id=패키지명 으로 마켓 앱의 설치 페이지를 연다.
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			
			String marketURI = "market://details?id="+query;
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(marketURI));
			stampView.activity.startActivity(marketIntent);
		} else if(url.toLowerCase().startsWith(stampView.scheme + "goapp")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			if(params.length >= 2) {
				String packName = params[0];
				String func = params[1];
				
				// For goapp?pkg&fn, launching or installing the package is left to StampView,
				// which also receives fn.
				stampView.launchOrInstallApp(stampView.activity, packName, func);
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "isinstalled")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			if(params.length >= 2) {
				String packName = params[0];
				String func = params[1];
				
				// A package with no launcher activity has no launch intent, so it is reported as
				// 'N' as well.
				Intent intent = stampView.activity.getPackageManager().getLaunchIntentForPackage(packName);
				if(intent != null) {
					view.loadUrl("javascript:" + func + "('Y')");
				} else {
					view.loadUrl("javascript:" + func + "('N')");
				}
			}
		} else if(url.toLowerCase().startsWith(stampView.scheme + "enablestamp")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			
			// Exactly two parts enable or disable stamping and then call the callback; otherwise
			// the whole query is compared, so enablestamp?Y enables and enablestamp?Y&a&b
			// disables, with no callback in either case.
			if(params.length == 2) {
				String enabled = params[0];
				String callBack = params[1];
				
				stampView.setEnableStamp(enabled.equals("Y"));
				
				view.loadUrl("javascript:" + callBack + "();");
			} else {
				stampView.setEnableStamp(query.equals("Y"));
			}
 		} else if(url.toLowerCase().startsWith(stampView.scheme + "selectsort")) {
			int idx = url.indexOf("?") + 1;
			String query = UrlParser.getQuery(url, idx);
			String[] params = query.split("&");
			// Without both a sort code and a callback nothing is shown, and the URL is still
			// consumed.
			if(params.length < 2) {
				return true;
			}
			
			// Sort codes map to rows as "2"→0, "1"→1 and "3"→2, and an unknown code selects row 0;
			// the sort listeners map rows back the same way.
			int itemIndex = 0;
			if(params[0].equals("1")) {
				itemIndex = 1;
			} else if(params[0].equals("2")) {
				itemIndex = 0;
			} else if(params[0].equals("3")) {
				itemIndex = 2;
			}
			
			String callBack = params[1];

			// 외부에서 정렬 다이얼로그를 제공하면 그것을 사용한다.
			if(StampManager.getInstance().getSortProvider() != null) {
				DialogFragment dialog = StampManager.getInstance().getSortProvider().createDialog(
					stampView.activity, itemIndex,
					new SortChoiceListener(this, callBack),
					new SortDismissListener2(this)					
				);
				// A provider that returns no fragment means no dialog is shown, and the URL is
				// still consumed.
				if(dialog == null) {
					return true;
				} else {
					dialog.setCancelable(true);
					dialog.show(stampView.activity.getFragmentManager(), "dialog");
				}				
			} else {
				// The rows are recommended order, newest registered and name order, matching codes
				// 2, 1 and 3.
				String[] items = { "추천순", "최신등록순", "이름순" };
				
				AlertDialog.Builder builder = new AlertDialog.Builder(stampView.activity);
				builder.setTitle("정렬");
				// Tapping a row sends its code at once, while the confirm button goes through
				// SortPositiveListener.
				builder.setSingleChoiceItems(items, itemIndex, new SortItemClickListener(this, callBack))
				       .setPositiveButton("확인", new SortPositiveListener(this, callBack));
				builder.show();
			}
		} else {
			// Unknown URLs, including ones with the scheme but no known command, fall back to the
			// superclass.
			result = super.shouldOverrideUrlLoading(view, url);
		}
		
		return result;
	}

}
