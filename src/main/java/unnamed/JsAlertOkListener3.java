/*
 * Positive-button handler for the JavaScript alert dialog: it closes the dialog and confirms the
 * pending JsResult so the page script resumes.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener3 implements DialogInterface.OnClickListener
{
	final AddCardWebChromeClient client;
	final JsResult result;

	JsAlertOkListener3(AddCardWebChromeClient client, JsResult result)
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
