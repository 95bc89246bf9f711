package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Dismisses the dialog, then confirms, so the page's confirm call returns true.
 */
class JsConfirmOkListener3 implements DialogInterface.OnClickListener
{
	final AddCardWebChromeClient client;
	final JsResult result;

	JsConfirmOkListener3(AddCardWebChromeClient paramAddCardWebChromeClient, JsResult paramJsResult)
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
