/*
 * Binder ticket-check contract: register an IWalletCallback, call checkTicketByAssociateId with
 * package name, associate ID and bounce ID, then unregister.
 */
package com.sec.android.wallet.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IWalletService extends IInterface {

    boolean registerCallback(IWalletCallback callback) throws RemoteException;

    void checkTicketByAssociateId(String packageName, String assId, String bounceId)
            throws RemoteException;

    boolean unregisterCallback(IWalletCallback callback) throws RemoteException;
}
