/*
 * Binder service contract: clients register an IWalletGearCallback, send Bundle requests through
 * requestEvent, and unregister the same callback afterwards.
 */
package com.sec.android.wallet.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWalletGearService extends IInterface {
    boolean registerCallback(IWalletGearCallback callback) throws RemoteException;

    void requestEvent(Bundle request) throws RemoteException;

    boolean unregisterCallback(IWalletGearCallback callback) throws RemoteException;
}
