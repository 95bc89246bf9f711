/*
 * Server side of the wallet service interface. onTransact checks the interface token, decodes
 * arguments for codes 1 to 3, and calls the abstract registerCallback, unregisterCallback or
 * checkTicketByAssociateId. asInterface returns this object for in-process callers and wraps other
 * binders in WalletServiceProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.sec.android.wallet.aidl.IWalletCallback;
import com.sec.android.wallet.aidl.IWalletService;

public abstract class WalletServiceStub extends Binder implements IWalletService {
   public WalletServiceStub() {
      this.attachInterface(this, "com.sec.android.wallet.aidl.IWalletService");
   }

   public static IWalletService asInterface(IBinder obj) {
      if(obj == null) {
         return null;
      } else {
         IInterface iin = obj.queryLocalInterface("com.sec.android.wallet.aidl.IWalletService");
         return (IWalletService)(iin != null && iin instanceof IWalletService?(IWalletService)iin:new WalletServiceProxy(obj));
      }
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean _result4;
      switch(code) {
      case 1:
         data.enforceInterface("com.sec.android.wallet.aidl.IWalletService");
         // Incoming callback binders become IWalletCallback through
         // WalletCallbackStub.asInterface. A remote callback is then called through a
         // WalletCallbackProxy, and a null binder gives null.
         IWalletCallback _result3 = WalletCallbackStub.asInterface(data.readStrongBinder());
         boolean registerResult = this.registerCallback(_result3);
         reply.writeNoException();
         reply.writeInt(registerResult?1:0);
         _result4 = true;
         return _result4;
      case 2:
         data.enforceInterface("com.sec.android.wallet.aidl.IWalletService");
         IWalletCallback _arg2 = WalletCallbackStub.asInterface(data.readStrongBinder());
         boolean _result2 = this.unregisterCallback(_arg2);
         reply.writeNoException();
         reply.writeInt(_result2?1:0);
         _result4 = true;
         return _result4;
      case 3:
         data.enforceInterface("com.sec.android.wallet.aidl.IWalletService");
         // The three strings are read in the order the caller wrote them and passed by position,
         // so swapping writes on the sending side would silently swap arguments.
         String _arg0 = data.readString();
         String _arg1 = data.readString();
         String _arg = data.readString();
         this.checkTicketByAssociateId(_arg0, _arg1, _arg);
         // No result is written; the reply holds only the no-exception marker.
         reply.writeNoException();
         _result4 = true;
         return _result4;
      case 1598968902:
         reply.writeString("com.sec.android.wallet.aidl.IWalletService");
         _result4 = true;
         return _result4;
      default:
         _result4 = super.onTransact(code, data, reply, flags);
         return _result4;
      }
   }
}
