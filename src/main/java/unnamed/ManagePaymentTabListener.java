/*
 * Reacts to tab changes on the payment fragment by swapping its child fragments. Selecting NFC
 * before the disclaimer is accepted shows the disclaimer and reselects the online tab at once, and
 * that reselection calls this listener again with the online tag. While a disclaimer dialog is
 * showing, changes leave the content alone. Otherwise it removes both children, adds a new one for
 * the selected tab and sets the activity result to 1 for NFC or 0 for online.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.TabHost;

class ManagePaymentTabListener implements TabHost.OnTabChangeListener {

    final ManagePaymentFragment2 fragment;

    ManagePaymentTabListener(final ManagePaymentFragment2 fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onTabChanged(String tabId) {

        if (!WalletProperties.getInstance().isEseDisclaimer(this.fragment.getActivity().getApplicationContext()) && "MANAGE_PAYMENT_NFC".equals(tabId)) {

            this.fragment.showDisclaimerDialog();
            this.fragment.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_ONLINE");

        } else if (this.fragment.disclaimerDialog != null && this.fragment.disclaimerDialog.getDialog() != null && this.fragment.disclaimerDialog.getDialog().isShowing()) {

            // The disclaimer is still showing; leave the content as it is.

        } else {

            // Any exception is swallowed, so a failed swap leaves the new tab selected with
            // whatever content was there before.
            try {

                // The transaction is skipped while the activity is finishing, but the menu is
                // still invalidated whenever the activity exists.
                if (this.fragment.getActivity() != null) {
                    if (!this.fragment.getActivity().isFinishing()) {
                        FragmentManager fm = this.fragment.getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();

                        // When onlineFragment is null, the fallback removes the fragment tagged
                        // MANAGE_PAYMENT_NFC; when nfcFragment is null, it removes the one tagged
                        // MANAGE_PAYMENT_ONLINE.
                        if (this.fragment.onlineFragment != null) {
                            ft.remove(this.fragment.onlineFragment);
                        } else {
                            Fragment prevFragment = fm.findFragmentByTag("MANAGE_PAYMENT_NFC");
                            if (prevFragment != null) {
                                ft.remove(prevFragment);
                            }
                        }

                        if (this.fragment.nfcFragment != null) {
                            ft.remove(this.fragment.nfcFragment);
                        } else {
                            Fragment prevFragment = fm.findFragmentByTag("MANAGE_PAYMENT_ONLINE");
                            if (prevFragment != null) {
                                ft.remove(prevFragment);
                            }
                        }

                        // A tag other than the two known ones removes the children and adds
                        // nothing.
                        if ("MANAGE_PAYMENT_NFC".equals(tabId)) {
                            this.fragment.nfcFragment = new AddEseBankAppListFragment();
                            ft.add(2131493575, this.fragment.nfcFragment, "MANAGE_PAYMENT_NFC");
                            this.fragment.getActivity().setResult(1);
                        } else if ("MANAGE_PAYMENT_ONLINE".equals(tabId)) {
                            this.fragment.onlineFragment = new AddCardPaymentFragment();
                            ft.add(2131493575, this.fragment.onlineFragment, "MANAGE_PAYMENT_ONLINE");
                            this.fragment.getActivity().setResult(0);
                        }

                        // Allowing state loss lets the swap go through even after state has been
                        // saved, at the price of losing it on restore.
                        ft.commitAllowingStateLoss();
                    }
                    // The activity rebuilds its options menu before the menu is next shown.
                    this.fragment.getActivity().invalidateOptionsMenu();
                }

            } catch (Exception e) {
                // do nothing.
            }
        }

    }
}
