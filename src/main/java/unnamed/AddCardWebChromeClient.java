package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentCreditActivity;

/**
 * Shows page alert and confirm calls as app dialogs.
 */
public class AddCardWebChromeClient extends WebChromeClient
{
	final AddCardPaymentCreditActivity activity;

	public AddCardWebChromeClient(AddCardPaymentCreditActivity paramAddCardPaymentCreditActivity)
	{
		this.activity = paramAddCardPaymentCreditActivity;
	}

	/**
	 * Returning true tells the web view the app handles the dialog. The page script waits until a
	 * button confirms or cancels the result, and the dialog is non-cancelable so only a button can
	 * close it.
	 */
	public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
	{
		LogUtil2.debug("AddCardPaymentCreditActivity", "-- call Javascript alert..");
		try
		{
			CustomDialogFragment localCustomDialogFragment = CustomDialogFragment.newInstance(1);
			localCustomDialogFragment.setTitle(AddCardPaymentCreditActivity.getTitleText(this.activity));
			localCustomDialogFragment.setMessage2(paramString2);
			localCustomDialogFragment.setPositiveButton(2131296368, new JsAlertOkListener3(this, paramJsResult));
			localCustomDialogFragment.setCancelable(false);
			localCustomDialogFragment.show(this.activity.getFragmentManager(), null);
		} catch (Exception localException)
		{
			paramJsResult.cancel();
		}
		return true;
	}

	/**
	 * OK confirms and the negative button cancels, so the page's confirm call returns true or
	 * false.
	 */
	public boolean onJsConfirm(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
	{
		LogUtil2.debug("AddCardPaymentCreditActivity", "-- call Javascript confirm..");
		try
		{
			CustomDialogFragment localCustomDialogFragment = CustomDialogFragment.newInstance(1);
			localCustomDialogFragment.setTitle(AddCardPaymentCreditActivity.getTitleText(this.activity));
			localCustomDialogFragment.setMessage2(paramString2);
			localCustomDialogFragment.setPositiveButton(2131296368, new JsConfirmOkListener3(this, paramJsResult));
			localCustomDialogFragment.setNegativeButton(2131296469, new JsConfirmCancelListener2(this, paramJsResult));
			localCustomDialogFragment.setCancelable(false);
			localCustomDialogFragment.show(this.activity.getFragmentManager(), null);
		} catch (Exception localException)
		{
			paramJsResult.cancel();
		}
		return true;
	}
}
