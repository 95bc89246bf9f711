/*
 * WebView-backed stamp view for the detail screen. initWebView makes the view and its WebView
 * transparent and resets the forUse preference. When the page reports a stamp, onStamp checks
 * enableStamp and the network, then adds function, brand, branch and customer parameters chosen by
 * the stampType preference. It shows a loading dialog and sends the request with a
 * StampDetailCallback, which closes that dialog. When offline, it shows an alert through the
 * AlertProvider instead of sending anything.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.nortadex.echossSdkViewLib.StampDetailActivity;
import com.nortadex.echossSdkViewLib.StampView;

import java.util.ArrayList;

public class StampDetailView extends StampView {

    public View contentView = null;
    /**
     * onStamp creates this dialog just before each request, and StampDetailCallback dismisses it.
     * It stays null until the first online stamp, and each new request replaces the reference.
     */
    Dialog loadingDialog = null;

    public StampDetailView(final Context context) {
        super(context);
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // The preference is written every time the WebView is set up, so a fresh detail view
        // starts with forUse set to N.
        AppPreferences.getInstance().putValue("forUse", "N");
        setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType exists only from API 11 onward, which is why the call sits behind a
            // version check.
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onStamp(final ArrayList<NameValuePair> listParams) {
        // Stamps are ignored entirely unless enableStamp is set.
        if (!enableStamp) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            Log.d("SDKDEMO", "StampHereView :: onStamp(listParams)");
            // The joined string is used only for the debug log; listParams is sent as is, plus the
            // additions below. For example, [a=1, b=2] is logged as a=1&b=2.
            String params = "";
            for (int i = 0; i < listParams.size(); i++) {
                NameValuePair param = listParams.get(i);
                if (i == 0) {
                    params += param.getName() + "=" + param.getValue();
                } else {
                    params += "&" + param.getName() + "=" + param.getValue();
                }
            }
            Log.d("SDKDEMO", "params : " + params);
            String detailParams = AppPreferences.getInstance().getValueOrDefault("detailParams", "");
            // For "B1,BR2" the result is [B1, BR2]. An empty preference splits to one empty
            // string, while a value made only of commas splits to an empty array.
            String[] values = detailParams.split(",");
            String stampType = AppPreferences.getInstance().getValueOrDefault("stampType", "S");
            // Type U sends branchCd only when a second comma-separated value is present.
            if (stampType.equals("U")) {
                // Type U sends the stampParams preference as issueNo.
                String issueNo = AppPreferences.getInstance().getValueOrDefault("stampParams", "");
                listParams.add(new BasicNameValuePair("function", "EC9400"));
                listParams.add(new BasicNameValuePair("issueNo", issueNo));
                listParams.add(new BasicNameValuePair("brandCd", values[0]));
                if (values.length > 1) {
                    listParams.add(new BasicNameValuePair("branchCd", values[1]));
                }
            } else if (stampType.equals("S")) {
                listParams.add(new BasicNameValuePair("function", "EC9320"));
                // This guards the empty array that split returns for a value made only of commas.
                if (values.length > 0) {
                    listParams.add(new BasicNameValuePair("brandCd", values[0]));
                }
                if (values.length > 1) {
                    listParams.add(new BasicNameValuePair("branchCd", values[1]));
                }
            } else {
                // For any stamp type other than U or S, nothing is sent and no loading dialog
                // appears.
                return;
            }
            // custNo is added to every request that is sent; an unset preference sends an empty
            // value.
            listParams.add(new BasicNameValuePair("custNo", AppPreferences.getInstance().getValueOrDefault("custNo", "")));
            // The dialog has to exist before request() is called, because StampDetailCallback
            // dismisses it on both outcomes.
            loadingDialog = LoadingDialogs.createLoadingDialog(activity);
            loadingDialog.show();
            // The callback is bound to this view, so the reply reaches this view's loading dialog
            // and WebView.
            EchossManager.request(StampDetailActivity.getInstance(), "/app/EG1200.action", listParams, new StampDetailCallback(this));
        } else {
            // Without a provider, the offline case shows nothing at all.
            if (StampManager.getInstance().getAlertProvider() == null) {
                return;
            }
            AlertDialogConfig config = new AlertDialogConfig(activity);
            config.setOnCancelListener(new StampDetailCancelListener(this));
            config.setTitle("알림");
            config.setMessage("네트워크 연결이 끊어졌습니다.");
            config.setPositiveButton("확인", new StampDetailClickListener(this));
            config.setOnDismissListener(new StampDetailDismissListener(this));
            final DialogFragment dialogFragment = StampManager.getInstance().getAlertProvider().createDialog(activity, config);
            if (dialogFragment == null) {
                return;
            }
            // Unlike the other alerts here, this one leaves the fragment's cancelable setting at
            // its default.
            dialogFragment.show(activity.getFragmentManager(), "dialog");
        }
    }

    @Override
    public void onPageFinished(final String url) {
    }

    @Override
    public void onError(final String code, final String message) {
        // Errors are only logged, and only when stamping is enabled and debug mode is on; the user
        // never sees them.
        if (enableStamp && EchossManager.isDebugMode()) {
            Log.d("StampDetailView", code + " " + message);
        }
    }
}
