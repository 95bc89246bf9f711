/*
 * Reacts to NFC adapter state broadcasts for EsePaymentFragment. Turning NFC on removes the list
 * header, then either reloads data, if the secure element service is already connected, or starts
 * a connection with the application object as listener. Turning it off puts the header back, shows
 * headerFrame and hides hiddenFrame.
 */
package unnamed;

import com.sec.android.wallet.v25.payment.ese.engine.IEseServiceConnectListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.payment.ese.engine.EseManager;

class NfcStateReceiver extends BroadcastReceiver {
    final EsePaymentFragment fragment;

    NfcStateReceiver(EsePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SecureElementUtils.log("ManagePaymentEseFragment", ">> registerPackageReceiver()");
        if(intent != null) {
            // The transitional states 2 and 4 match neither branch and are ignored; a missing
            // extra reads as 0 and is ignored too.
            int state = intent.getExtras().getInt("android.nfc.extra.ADAPTER_STATE");
            // 3: NFC turned on, 1: NFC turned off
            if(state == 3) {
                SecureElementUtils.log("ManagePaymentEseFragment", ">> registerPackageReceiver() NFC ON");
                // The count check runs removeHeaderView only when a header is attached; the off
                // branch mirrors it, so the header is never added twice.
                if(fragment.listView.getHeaderViewsCount() > 0) {
                    fragment.listView.removeHeaderView(fragment.headerView);
                }

                if(EseManager.isConnected()) {
                    fragment.reloadData();
                } else {
                    // The Application is cast to IEseServiceConnectListener, so the application,
                    // not this fragment, receives the connection callbacks.
                    EseManager.getInstance(fragment.getActivity().getApplicationContext())
                            .connectService((IEseServiceConnectListener) (WalletApplication) fragment.getActivity().getApplication());
                }
            } else if(state == 1) {
                SecureElementUtils.log("ManagePaymentEseFragment", ">> registerPackageReceiver() NFC OFF");
                if(fragment.listView.getHeaderViewsCount() == 0) {
                    // null data with isSelectable true adds the header as a selectable row.
                    fragment.listView.addHeaderView(fragment.headerView, null, true);
                }

                fragment.headerFrame.setVisibility(View.VISIBLE);
                fragment.hiddenFrame.setVisibility(View.GONE);
            }
        }

    }
}
