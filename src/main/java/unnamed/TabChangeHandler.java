/*
 * Reacts to tab switches in ManageFragment's tab host by removing the current child fragments and
 * adding a fresh one for the chosen tab, all in one transaction. Choosing NFC before the
 * disclaimer is accepted shows the confirm dialog and moves back to online instead. No swap
 * happens while that dialog is showing, and any exception in the swap is swallowed.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.TabHost;

class TabChangeHandler
  implements TabHost.OnTabChangeListener
{
  final ManageFragment fragment;

  TabChangeHandler(ManageFragment manageFragment)
  {
    this.fragment = manageFragment;
  }
  
  @Override
  public void onTabChanged(String tabId)
  {
    // the NFC tab needs the disclaimer to be accepted first
    if ((!WalletProperties.getInstance().isEseDisclaimer(this.fragment.getActivity().getApplicationContext())) && (tabId.equals("MANAGE_PAYMENT_NFC")))
    {
      this.fragment.showConfirmDialog();
      // Moving back to online keeps NFC from staying selected while the user decides.
      this.fragment.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_ONLINE");
      return;
    }
    // While the disclaimer dialog is showing, tab changes leave the fragments as they are.
    if ((this.fragment.dialog != null) && (this.fragment.dialog.getDialog() != null) && (this.fragment.dialog.getDialog().isShowing())) {
      return;
    }
    try
    {
      if (this.fragment.getActivity() != null)
      {
        if (!this.fragment.getActivity().isFinishing())
        {
          FragmentManager fragmentManager = this.fragment.getFragmentManager();
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          // When onlineFragment is null, the fragment tagged NFC is looked up and removed instead;
          // when nfcFragment is null, the one tagged online is removed; so with both fields null,
          // both tagged fragments go.
          if (this.fragment.onlineFragment != null) {
            transaction.remove(this.fragment.onlineFragment);
          } else {
            Fragment existing = fragmentManager.findFragmentByTag("MANAGE_PAYMENT_NFC");
            if (existing != null) {
              transaction.remove(existing);
            }
          }
          if (this.fragment.nfcFragment != null) {
            transaction.remove(this.fragment.nfcFragment);
          } else {
            Fragment existing = fragmentManager.findFragmentByTag("MANAGE_PAYMENT_ONLINE");
            if (existing != null) {
              transaction.remove(existing);
            }
          }
          // Any tag other than the two known ones only removes fragments and adds nothing.
          if (tabId.equals("MANAGE_PAYMENT_NFC"))
          {
            this.fragment.nfcFragment = new EsePaymentFragment();
            transaction.add(2131493575, this.fragment.nfcFragment, "MANAGE_PAYMENT_NFC");
          }
          else if (tabId.equals("MANAGE_PAYMENT_ONLINE"))
          {
            this.fragment.onlineFragment = new ManagePaymentFragment();
            Bundle arguments = new Bundle();
            if ((DeviceUtil.isPgAvailable(this.fragment.getActivity())) || (DeviceUtil.isPncAvailable(this.fragment.getActivity()))) {
              arguments.putBoolean("ISMULTIPG", true);
            }
            arguments.putBoolean("ISADD", true);
            this.fragment.onlineFragment.setArguments(arguments);
            transaction.add(2131493575, this.fragment.onlineFragment, "MANAGE_PAYMENT_ONLINE");
          }
          transaction.commit();
        }
        // Runs even when the activity is finishing; rebuilding the menu calls onCreateOptionsMenu
        // and so updateMenu for the new tab.
        this.fragment.getActivity().invalidateOptionsMenu();
      }
    }
    catch (Exception ignored) {}
  }
}
