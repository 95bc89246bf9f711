/*
 * The positive-button listener for the JavaScript confirm dialog. It closes the dialog, then
 * confirms the held JsResult, so the page's confirm() call returns true.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener4
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardWebChromeClient2 chromeClient;
    final JsResult jsresult;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        jsresult.confirm();
    }

    JsConfirmOkListener4(AddCardWebChromeClient2 client, JsResult result)
    {
        chromeClient = client;
        jsresult = result;
    }
}
