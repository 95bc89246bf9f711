/*
 * Handles confirming the NFC disclaimer: it stores acceptance, then clears the dialog field before
 * selecting the NFC tab, so TabChangeHandler does not skip the change.
 */
package unnamed;

import android.content.DialogInterface;

class NfcConfirmListener
  implements DialogInterface.OnClickListener
{
  final ManageFragment fragment;

  NfcConfirmListener(ManageFragment manageFragment)
  {
    this.fragment = manageFragment;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    WalletProperties.getInstance().setEseDisclaimer(this.fragment.getActivity().getApplicationContext(), true);
    this.fragment.dialog = null;
    this.fragment.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_NFC");
  }
}
