package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK button for a page alert: closes the dialog and confirms the JsResult so the page resumes.
 */
class JsAlertClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardWebChromeClient2 chromeClient;
    final JsResult jsresult;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        jsresult.confirm();
    }

    JsAlertClickListener(AddCardWebChromeClient2 addcardwebchromeclient2, JsResult result)
    {
        chromeClient = addcardwebchromeclient2;
        jsresult = result;
    }
}
