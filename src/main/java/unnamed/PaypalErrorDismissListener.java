package unnamed;

import android.content.DialogInterface;

/**
 * Positive button of the detail error dialog. It only dismisses the dialog.
 */
class PaypalErrorDismissListener implements DialogInterface.OnClickListener
{
  final PaypalDetailHandler handler;

  PaypalErrorDismissListener(PaypalDetailHandler paramPaypalDetailHandler)
  {
    this.handler = paramPaypalDetailHandler;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
