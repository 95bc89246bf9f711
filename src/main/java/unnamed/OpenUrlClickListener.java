/*
 * When a dialog button is pressed, dismisses the dialog and opens the stored URL with an
 * ACTION_VIEW intent started from the fragment.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardPaymentFragment fragment;
    final String url;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        // If no app can handle the URI, or the fragment cannot start activities, the exception is
        // printed and the click ends quietly.
        try
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    OpenUrlClickListener(AddCardPaymentFragment paymentfragment, String s)
    {
        fragment = paymentfragment;
        url = s;
    }
}
