/*
 * Clears the fragment's dialog field when the dialog is dismissed, so TabChangeHandler no longer
 * sees it as showing.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener14
  implements DialogInterface.OnDismissListener
{
  final ManageFragment fragment;

  DialogDismissListener14(ManageFragment manageFragment)
  {
    this.fragment = manageFragment;
  }
  
  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    this.fragment.dialog = null;
  }
}
