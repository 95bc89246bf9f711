/*
 * Receives secure element service connection callbacks for EsePaymentFragment. A successful
 * connection triggers requestEseLoad; a failure hides the progress dialog and shows the "noItems"
 * state view; the module-check callback only logs.
 */
package unnamed;

import com.sec.android.wallet.v25.payment.ese.engine.IEseServiceConnectListener;

import com.sec.android.wallet.v25.payment.ese.engine.EseManager;

class EseConnectListener implements IEseServiceConnectListener {
    final EsePaymentFragment fragment;

    EseConnectListener(EsePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckESEModule(Boolean available) {
        SecureElementUtils.log("ManagePaymentEseFragment", "onCheckESEModule() ");
    }

    @Override
    public void onSEServiceConnected() {
        SecureElementUtils.log("ManagePaymentEseFragment", "onSEServiceConnected() ");
        fragment.requestEseLoad();
    }

    @Override
    public void onSEServiceConnectFailed() {
        SecureElementUtils.log("ManagePaymentEseFragment", "onSEServiceConnectFailed() ");
        fragment.dismissProgressDialog();
        // getActivity() is null once the fragment is detached, so the state view is only shown
        // while attached; the progress dialog is dismissed either way.
        if(fragment.getActivity() != null) {
            fragment.showStateView("noItems");
        }

    }
}
