/*
 * WebView-backed stamp view for the screen where a stamp is placed. When online, onStamp adds a
 * function code chosen by the stampType preference, adds brand and branch for type S, and always
 * adds custNo. It then shows the loading dialog and sends the request with a StampHereCallback;
 * when offline, it shows an alert instead. onError shows an extra alert for code S003 before the
 * base handling runs. openStampDetail switches to StampDetailActivity and closes this screen, and
 * onIdle reports this view's name to an optional string predicate.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.nortadex.echossSdkViewLib.StampDetailActivity;
import com.nortadex.echossSdkViewLib.StampView;

import java.util.ArrayList;

/**
 * This suppresses NewApi lint checks for the whole class; setLayerType still sits behind the
 * runtime SDK check.
 */
@SuppressLint("NewApi")
public class StampHereView extends StampView {

    public View contentView = null;
    /**
     * Each online onStamp creates a new dialog here, and StampHereCallback dismisses it. The field
     * is null before the first request.
     */
    Dialog loadingDialog = null;

    public StampHereView(final Context context) {
        super(context);
    }

    @Override
    public void initWebView() {
        super.initWebView();
        setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType exists only from API 11 onward, which is why the call is guarded by the
            // version check.
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onStamp(final ArrayList<NameValuePair> listParams) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Log.d("SDKDEMO", "StampHereView :: onStamp(listParams)");
            String params = "";
            // The joined string is used only for logging; for example, [a=1, b=2] is logged as
            // a=1&b=2.
            for (int i = 0; i < listParams.size(); i++) {
                NameValuePair param = listParams.get(i);
                if (i == 0) {
                    params += param.getName() + "=" + param.getValue();
                } else {
                    params += "&" + param.getName() + "=" + param.getValue();
                }
            }
            Log.d("SDKDEMO", "params : " + params);
            // The default here is M, unlike the S default in StampDetailView, so an unset type
            // sends EC9300 with no brand or branch.
            String stampType = AppPreferences.getInstance().getValueOrDefault("stampType", "M");
            if (stampType.equals("M")) {
                listParams.add(new BasicNameValuePair("function", "EC9300"));
            } else if (stampType.equals("S")) {
                listParams.add(new BasicNameValuePair("function", "EC9320"));
                String stampParams = AppPreferences.getInstance().getValueOrDefault("stampParams", "");
                // Type S sends branchCd only when "stampParams" holds a second comma-separated value.
                String[] values = stampParams.split(",");
                // For stampParams "B1,BR2" this sends brandCd=B1. An unset preference splits to
                // one empty string and sends an empty brandCd.
                listParams.add(new BasicNameValuePair("brandCd", values[0]));
                if (values.length > 1) {
                    listParams.add(new BasicNameValuePair("branchCd", values[1]));
                }
            }
            // This line runs for every stamp type. Types other than M and S are still sent, but
            // with no function parameter.
            listParams.add(new BasicNameValuePair("custNo", AppPreferences.getInstance().getValueOrDefault("custNo", "")));
            // The dialog must exist before request() is called, because StampHereCallback
            // dismisses it on both outcomes.
            loadingDialog = LoadingDialogs.createLoadingDialog(activity);
            loadingDialog.show();
            EchossManager.request(activity, "/app/EG1200.action", listParams, new StampHereCallback(this));
        } else {
            if (StampManager.getInstance().getAlertProvider() == null) {
                return;
            }
            AlertDialogConfig config = new AlertDialogConfig(activity);
            config.setOnCancelListener(new StampHereCancelListener(this));
            config.setTitle("알림");
            config.setMessage("네트워크 연결이 해제된 상태입니다. 네트워크에 연결하여 스탬프를 다시 찍으세요.");
            config.setPositiveButton("확인", new StampHereClickListener(this));
            config.setOnDismissListener(new StampHereDismissListener(this));
            final DialogFragment dialogFragment = StampManager.getInstance().getAlertProvider().createDialog(activity, config);
            if (dialogFragment == null) {
                return;
            }
            // A back press or outside tap can close the offline alert, and StampHereCancelListener
            // then dismisses it.
            dialogFragment.setCancelable(true);
            dialogFragment.show(activity.getFragmentManager(), "dialog");
        }
    }

    @Override
    public void onPageFinished(final String url) {
    }

    @Override
    public void onError(final String code, final String message) {
        // S003 shows the same offline message as onStamp, but with the Disconnect listeners. Other
        // codes, or a missing provider, go straight to the base handler.
        if (code.equals("S003") && StampManager.getInstance().getAlertProvider() != null) {
            AlertDialogConfig config = new AlertDialogConfig(activity);
            config.setOnCancelListener(new StampHereDisconnectCancelListener(this));
            config.setTitle("알림");
            config.setMessage("네트워크 연결이 해제된 상태입니다. 네트워크에 연결하여 스탬프를 다시 찍으세요.");
            config.setPositiveButton("확인", new StampHereDisconnectClickListener(this));
            config.setOnDismissListener(new StampHereDisconnectDismissListener(this));
            final DialogFragment dialogFragment = StampManager.getInstance().getAlertProvider().createDialog(activity, config);
            if (dialogFragment == null) {
                return;
            }
            dialogFragment.setCancelable(true);
            dialogFragment.show(activity.getFragmentManager(), "dialog");
        }
        // The base handling runs for every code, after any S003 alert has been shown.
        super.onError(code, message);
    }

    @Override
    public void openStampDetail(final String url, final String detailParams) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("detailParams", detailParams);
        intent.setClass(activity, StampDetailActivity.class);
        intent.setClass(activity, StampDetailActivity.class);
        activity.startActivity(intent);
        Toast.makeText(activity, "스탬프가 추가되었습니다.", Toast.LENGTH_SHORT).show();
        // finish() closes this screen right after the detail activity starts, so going back from
        // the detail page does not return here.
        activity.finish();
    }

    @Override
    public void onIdle() {
        // A null predicate skips idle reporting, and the result of test is ignored.
        if (StampManager.getInstance().getStringPredicate() != null) {
            StampManager.getInstance().getStringPredicate().test("StampHereView");
        }
    }
}
