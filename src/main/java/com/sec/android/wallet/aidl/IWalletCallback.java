/*
 * Binder callback that returns a ticket check's result code, ticket ID and error code.
 */
package com.sec.android.wallet.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IWalletCallback extends IInterface {

    void onReceiverCheckTicketByAssociateId(int resultCode, String ticketId, String errorCode)
            throws RemoteException;
}
