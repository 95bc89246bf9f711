/*
 * Callbacks reporting whether an eSE reader exists and whether the SE service connected.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

public interface IEseServiceConnectListener {
    public void onCheckESEModule(Boolean state);

    public void onSEServiceConnected();
    public void onSEServiceConnectFailed();
}
