package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel button for a page confirm: closes the dialog, and confirm() returns false in the page.
 */
class JsConfirmCancelListener3
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardWebChromeClient2 chromeClient;
    final JsResult jsresult;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        jsresult.cancel();
    }

    JsConfirmCancelListener3(AddCardWebChromeClient2 addcardwebchromeclient2, JsResult result)
    {
        chromeClient = addcardwebchromeclient2;
        jsresult = result;
    }
}
