package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Dismisses the dialog, then cancels, so the page's confirm call returns false.
 */
class JsConfirmCancelListener2 implements DialogInterface.OnClickListener
{
	final AddCardWebChromeClient client;
	final JsResult result;

	JsConfirmCancelListener2(AddCardWebChromeClient paramAddCardWebChromeClient, JsResult paramJsResult)
	{
		this.client = paramAddCardWebChromeClient;
		this.result = paramJsResult;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
		this.result.cancel();
	}
}
