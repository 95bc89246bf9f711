/*
 * The negative-button listener for the JavaScript confirm dialog. It closes the dialog, then
 * cancels the held JsResult, so the page's confirm() call returns false.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener3
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardWebChromeClient2 chromeClient;
    final JsResult jsresult;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        jsresult.cancel();
    }

    JsConfirmCancelListener3(AddCardWebChromeClient2 client, JsResult result)
    {
        chromeClient = client;
        jsresult = result;
    }
}
