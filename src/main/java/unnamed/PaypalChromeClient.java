/*
 * Replaces the WebView's JavaScript alert and confirm prompts with the app's own modal dialogs,
 * titled from the activity. Each dialog's buttons resolve the page's pending JsResult through
 * small listeners: OK confirms and Cancel cancels. If building or showing the dialog throws, the
 * result is cancelled at once, so the page's script is not left waiting.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentPaypalActivity;

public class PaypalChromeClient extends WebChromeClient {
    final AddCardPaymentPaypalActivity activity;

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        LogUtil2.debug("AddCardPaymentPaypalActivity", "-- call Javascript alert..");
        try {
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setTitle(AddCardPaymentPaypalActivity.getTitleText(this.activity));
            dialog.setMessage2(message);
            // The alert has only an OK button, so confirming the JsResult is the only way it
            // resolves once shown.
            dialog.setPositiveButton(R.string.ok, new PaypalJsAlertOkListener(this, result));
            // Non-cancelable, so back presses and outside taps can't close the dialog without
            // resolving the JsResult.
            dialog.setCancelable(false);
            dialog.show(this.activity.getFragmentManager(), null);
        } catch (Exception e) {
            result.cancel();
        }
        // Returning true tells the WebView the prompt is handled here, so it waits for the
        // JsResult instead of showing its own dialog.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        LogUtil2.debug("AddCardPaymentPaypalActivity", "-- call Javascript confirm..");
        try {
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setTitle(AddCardPaymentPaypalActivity.getTitleText(this.activity));
            dialog.setMessage2(message);
            dialog.setPositiveButton(R.string.ok, new PaypalJsConfirmOkListener(this, result));
            // Cancel maps to result.cancel, which the page sees as confirm() returning false.
            dialog.setNegativeButton(R.string.cancel, new PaypalJsConfirmCancelListener(this, result));
            dialog.setCancelable(false);
            dialog.show(this.activity.getFragmentManager(), null);
        } catch (Exception e) {
            result.cancel();
        }
        return true;
    }

    public PaypalChromeClient(AddCardPaymentPaypalActivity activity) {
        this.activity = activity;
    }
}
