/*
 * Positive-button listener for PaypalDetailHandler's error dialog; a click only dismisses that
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

class PaypalErrorDismissListener implements DialogInterface.OnClickListener
{
  final PaypalDetailHandler handler;

  PaypalErrorDismissListener(PaypalDetailHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
