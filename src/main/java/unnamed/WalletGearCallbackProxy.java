package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sec.android.wallet.aidl.IWalletGearCallback;

/** Caller side of IWalletGearCallback: sends each event as transaction 1 (as WalletGearCallbackStub reads it). */
class WalletGearCallbackProxy implements IWalletGearCallback {
    private final IBinder binder;

    WalletGearCallbackProxy(IBinder binder) {
        this.binder = binder;
    }

    public IBinder asBinder() {
        return binder;
    }

    public void onReceiveEvent(Bundle event) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sec.android.wallet.aidl.IWalletGearCallback");
            if (event != null) {
                data.writeInt(1);
                event.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            binder.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
