/*
 * Negative-button handler for the NFC disclaimer dialog; it moves the fragment's tab host back to
 * the online payment tab.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDialogListener4
  implements DialogInterface.OnClickListener
{
  final ManageFragment fragment;

  CancelDialogListener4(ManageFragment manageFragment)
  {
    this.fragment = manageFragment;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.fragment.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_ONLINE");
  }
}
