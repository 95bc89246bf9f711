/*
 * Receiving side of the callback interface that WalletCallbackProxy writes to. onTransact checks
 * the interface token, reads an int and two strings in order, and passes them to the abstract
 * onReceiverCheckTicketByAssociateId. asInterface hands callers the local object in-process and a
 * WalletCallbackProxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.sec.android.wallet.aidl.IWalletCallback;

public abstract class WalletCallbackStub extends Binder implements IWalletCallback {
   public WalletCallbackStub() {
      this.attachInterface(this, "com.sec.android.wallet.aidl.IWalletCallback");
   }

   public static IWalletCallback asInterface(IBinder obj) {
      if(obj == null) {
         return null;
      } else {
         IInterface iin = obj.queryLocalInterface("com.sec.android.wallet.aidl.IWalletCallback");
         // queryLocalInterface finds this object only if the constructor's attachInterface ran in
         // the same process.
         return (IWalletCallback)(iin != null && iin instanceof IWalletCallback?(IWalletCallback)iin:new WalletCallbackProxy(obj));
      }
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean _result2;
      switch(code) {
      case 1:
         data.enforceInterface("com.sec.android.wallet.aidl.IWalletCallback");
         int _arg = data.readInt();
         String _arg1 = data.readString();
         String _arg2 = data.readString();
         this.onReceiverCheckTicketByAssociateId(_arg, _arg1, _arg2);
         // The callback has no return value, so the reply carries only the no-exception marker
         // that the proxy's readException consumes.
         reply.writeNoException();
         _result2 = true;
         return _result2;
      case 1598968902:
         reply.writeString("com.sec.android.wallet.aidl.IWalletCallback");
         _result2 = true;
         return _result2;
      default:
         _result2 = super.onTransact(code, data, reply, flags);
         return _result2;
      }
   }
}
