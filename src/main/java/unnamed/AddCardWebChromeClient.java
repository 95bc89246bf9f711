/*
 * Replaces the web view's JavaScript alert and confirm boxes with custom dialogs titled from the
 * add-card activity, and resolves each JsResult from a dialog button. An alert offers one positive
 * button that confirms, and a confirm adds a negative button that cancels. If building or showing
 * a dialog throws, the result is cancelled at once so the page script does not stay blocked.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentCreditActivity;

public class AddCardWebChromeClient extends WebChromeClient
{
	final AddCardPaymentCreditActivity activity;

	public AddCardWebChromeClient(AddCardPaymentCreditActivity activity)
	{
		this.activity = activity;
	}

	public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		LogUtil2.debug("AddCardPaymentCreditActivity", "-- call Javascript alert..");
		try
		{
			CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
			dialog.setTitle(AddCardPaymentCreditActivity.getTitleText(this.activity));
			dialog.setMessage2(message);
			dialog.setPositiveButton(2131296368, new JsAlertOkListener3(this, result));
			// Not cancelable, so a button listener is the only way the result gets resolved.
			dialog.setCancelable(false);
			dialog.show(this.activity.getFragmentManager(), null);
		} catch (Exception e)
		{
			result.cancel();
		}
		// Returning true tells the web view that this client handles the dialog itself.
		return true;
	}

	public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
	{
		LogUtil2.debug("AddCardPaymentCreditActivity", "-- call Javascript confirm..");
		try
		{
			CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
			dialog.setTitle(AddCardPaymentCreditActivity.getTitleText(this.activity));
			dialog.setMessage2(message);
			dialog.setPositiveButton(2131296368, new JsConfirmOkListener3(this, result));
			dialog.setNegativeButton(2131296469, new JsConfirmCancelListener2(this, result));
			dialog.setCancelable(false);
			dialog.show(this.activity.getFragmentManager(), null);
		} catch (Exception e)
		{
			result.cancel();
		}
		return true;
	}
}
