/*
 * The button listener for the JavaScript alert dialog. It closes the dialog, then confirms the
 * held JsResult so the waiting page script can continue.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardWebChromeClient2 chromeClient;
    final JsResult jsresult;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        jsresult.confirm();
    }

    JsAlertClickListener(AddCardWebChromeClient2 client, JsResult result)
    {
        chromeClient = client;
        jsresult = result;
    }
}
