package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK button for a page confirm: closes the dialog, and confirm() returns true in the page.
 */
class JsConfirmOkListener4
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardWebChromeClient2 chromeClient;
    final JsResult jsresult;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        jsresult.confirm();
    }

    JsConfirmOkListener4(AddCardWebChromeClient2 addcardwebchromeclient2, JsResult result)
    {
        chromeClient = addcardwebchromeclient2;
        jsresult = result;
    }
}
