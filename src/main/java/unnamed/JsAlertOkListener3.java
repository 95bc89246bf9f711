package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Dismisses the alert, then confirms the result so the waiting page script continues.
 */
class JsAlertOkListener3 implements DialogInterface.OnClickListener
{
	final AddCardWebChromeClient client;
	final JsResult result;

	JsAlertOkListener3(AddCardWebChromeClient paramAddCardWebChromeClient, JsResult paramJsResult)
	{
		this.client = paramAddCardWebChromeClient;
		this.result = paramJsResult;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
		this.result.confirm();
	}
}
