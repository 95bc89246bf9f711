/*
 * Receiving side of a single-event callback. onTransact reads an optional bundle for transaction 1
 * and passes it to the abstract onReceiveEvent. asInterface returns the local object in-process or
 * wraps a remote binder in WalletGearCallbackProxy. WalletGearServiceStub uses asInterface to turn
 * incoming callback binders into this interface.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.sec.android.wallet.aidl.IWalletGearCallback;

public abstract class WalletGearCallbackStub extends Binder implements IWalletGearCallback {
   public WalletGearCallbackStub() {
      this.attachInterface(this, "com.sec.android.wallet.aidl.IWalletGearCallback");
   }

   public static IWalletGearCallback asInterface(IBinder obj) {
      if(obj == null) {
         return null;
      } else {
         IInterface iin = obj.queryLocalInterface("com.sec.android.wallet.aidl.IWalletGearCallback");
         return (IWalletGearCallback)(iin != null && iin instanceof IWalletGearCallback?(IWalletGearCallback)iin:new WalletGearCallbackProxy(obj));
      }
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean _result2;
      switch(code) {
      case 1:
         data.enforceInterface("com.sec.android.wallet.aidl.IWalletGearCallback");
         Bundle _arg;
         // An int flag precedes the bundle: nonzero means bundle data follows, and 0 means the
         // event bundle is null. This is the same flag scheme that
         // WalletGearServiceProxy.requestEvent writes.
         if(0 != data.readInt()) {
            _arg = (Bundle)Bundle.CREATOR.createFromParcel(data);
         } else {
            _arg = null;
         }

         this.onReceiveEvent(_arg);
         reply.writeNoException();
         _result2 = true;
         return _result2;
      case 1598968902:
         reply.writeString("com.sec.android.wallet.aidl.IWalletGearCallback");
         _result2 = true;
         return _result2;
      default:
         _result2 = super.onTransact(code, data, reply, flags);
         return _result2;
      }
   }
}
