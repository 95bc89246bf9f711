/*
 * On cancel, dismisses the adapter's dialog field, not the passed dialog, so that field must still
 * be set.
 */
package unnamed;

import android.content.DialogInterface;

class PurchaseDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final MembershipListAdapter adapter;
  
  PurchaseDialogCancelListener(MembershipListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onCancel(DialogInterface dialog)
  {
    adapter.dialog.dismiss();
  }
}
