/*
 * Binder callback that hands each event to the client as a Bundle.
 */
package com.sec.android.wallet.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWalletGearCallback extends IInterface {
    void onReceiveEvent(Bundle event) throws RemoteException;
}
