/*
 * OK button of MembershipListAdapter's payment-ready dialog: it only dismisses the dialog, and the
 * tapped ticket stays unopened.
 */
package unnamed;

import android.content.DialogInterface;

class PurchaseDialogDismissListener
  implements DialogInterface.OnClickListener
{
  final MembershipListAdapter adapter;
  
  PurchaseDialogDismissListener(MembershipListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onClick(DialogInterface dialog, int id)
  {
    dialog.dismiss();
  }
}
