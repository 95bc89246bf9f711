/*
 * Negative-button handler for the JavaScript confirm dialog: it closes the dialog and cancels the
 * JsResult, so the page's confirm() returns false.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener2 implements DialogInterface.OnClickListener
{
	final AddCardWebChromeClient client;
	final JsResult result;

	JsConfirmCancelListener2(AddCardWebChromeClient client, JsResult result)
	{
		this.client = client;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		this.result.cancel();
	}
}
