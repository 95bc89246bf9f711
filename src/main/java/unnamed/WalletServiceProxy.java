/*
 * Calls the IWalletService interface across processes through a Binder proxy. Each call packs its
 * arguments into a Parcel headed by the interface token and sends it over the remote IBinder with
 * a fixed transaction code. It then rethrows any exception the service wrote back and reads the
 * reply. Codes 1, 2 and 3 select registerCallback, unregisterCallback and
 * checkTicketByAssociateId, so they must match the service's dispatch.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sec.android.wallet.aidl.IWalletCallback;
import com.sec.android.wallet.aidl.IWalletService;

class WalletServiceProxy implements IWalletService {
    private IBinder remote;

    WalletServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * This descriptor is the token written first into every request, and the receiving side checks
     * it.
     */
    public String getInterfaceDescriptor() {
        return "com.sec.android.wallet.aidl.IWalletService";
    }

    public boolean registerCallback(IWalletCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result = false;
        IBinder iBinder = null;
        try {
            _data.writeInterfaceToken("com.sec.android.wallet.aidl.IWalletService");
            // A null callback is sent as a null binder instead of raising an error.
            if (callback != null) {
                iBinder = callback.asBinder();
            }
            _data.writeStrongBinder(iBinder);
            // Flag 0 makes a blocking two-way call, so the reply is filled before transact
            // returns.
            this.remote.transact(1, _data, _reply, 0);
            // readException must come before reading the result, because it throws any exception
            // the service reported.
            _reply.readException();
            // Any non-zero int reads as true.
            _result = _reply.readInt() != 0;
            return _result;
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    public boolean unregisterCallback(IWalletCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result = false;
        IBinder iBinder = null;
        try {
            _data.writeInterfaceToken("com.sec.android.wallet.aidl.IWalletService");
            if (callback != null) {
                iBinder = callback.asBinder();
            }
            _data.writeStrongBinder(iBinder);
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void checkTicketByAssociateId(String associateId, String appId, String ticketId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.sec.android.wallet.aidl.IWalletService");
            _data.writeString(associateId);
            _data.writeString(appId);
            _data.writeString(ticketId);
            this.remote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
