/*
 * Dialog button handler that only dismisses the dialog whose button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissButtonListener implements DialogInterface.OnClickListener
{
  final EsePaymentFragment fragment;

  DialogDismissButtonListener(EsePaymentFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(DialogInterface dialog, int id)
  {
    dialog.dismiss();
  }
}
