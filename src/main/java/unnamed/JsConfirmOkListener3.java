/*
 * Positive-button handler for the JavaScript confirm dialog: it closes the dialog and confirms the
 * JsResult, so the page's confirm() returns true.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener3 implements DialogInterface.OnClickListener
{
	final AddCardWebChromeClient client;
	final JsResult result;

	JsConfirmOkListener3(AddCardWebChromeClient client, JsResult result)
	{
		this.client = client;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		this.result.confirm();
	}
}
