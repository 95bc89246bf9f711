/*
 * Connection listener that UpdateCheckRunnable passes to EseManager.connectService. Only the
 * module check acts: it sets function "05" back to "Y" when the module is supported, after the
 * runnable set it to "N" before connecting.
 */
package unnamed;

import com.sec.android.wallet.v25.payment.ese.engine.IEseServiceConnectListener;

import com.sec.android.wallet.v25.payment.ese.engine.EseManager;

class EseCheckListener implements IEseServiceConnectListener {
    final UpdateCheckRunnable parent;

    @Override
    public void onCheckESEModule(Boolean isSupported) {
        // An unsupported result does nothing, so "05" stays at "N".
        if (isSupported.booleanValue()) {
            CarrierInfo.getInstance().setNationalFunction(LoginState.context, "05", "Y");
        }
    }

    @Override
    public void onSEServiceConnected() {
    }

    @Override
    public void onSEServiceConnectFailed() {
    }

    EseCheckListener(UpdateCheckRunnable updateCheckRunnable) {
        this.parent = updateCheckRunnable;
    }
}
