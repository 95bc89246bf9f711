package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineCertifyActivity;

/**
 * Replaces the WebView's JavaScript alert and confirm boxes with the app's non-cancelable dialog.
 */
public class CertifyWebChromeClient extends WebChromeClient {
    final PaymentOnlineCertifyActivity activity;

    public CertifyWebChromeClient(PaymentOnlineCertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true claims the alert, so the page waits until the OK listener confirms the
        // JsResult. If showing the dialog fails, the JsResult is confirmed at once.
        try {
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setTitleResource(R.string.IDS_APS2_BUTTON_ALERT);
            dialog.setMessage2(message);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.IDS_APS2_BUTTON_OK, new JsAlertOkListener6(this, result));
            dialog.show(this.activity.getFragmentManager(), "JsAlert");
        } catch (Exception e) {
            result.confirm();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // The dialog cannot be cancelled, so the page resumes only through OK (confirm) or Cancel
        // (cancel); if the dialog fails to show, the JsResult is cancelled.
        try {
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setTitleResource(R.string.IDS_APS2_BUTTON_ALERT);
            dialog.setMessage2(message);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.IDS_APS2_BUTTON_OK, new JsConfirmOkListener7(this, result));
            dialog.setNegativeButton(R.string.IDS_APS2_BUTTON_CANCEL, new JsConfirmCancelListener6(this, result));
            dialog.show(this.activity.getFragmentManager(), "JsConfirm");
        } catch (Exception e) {
            result.cancel();
        }
        return true;
    }
}
