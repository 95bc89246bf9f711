/*
 * Server side of the gear service interface. onTransact validates the token, decodes arguments for
 * each transaction code, and calls the abstract registerCallback, unregisterCallback or
 * requestEvent, writing boolean results as 1 or 0. asInterface gives in-process callers this
 * object directly and remote callers a WalletGearServiceProxy, whose write order this switch
 * mirrors.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.sec.android.wallet.aidl.IWalletGearCallback;
import com.sec.android.wallet.aidl.IWalletGearService;

public abstract class WalletGearServiceStub extends Binder implements IWalletGearService {
   public WalletGearServiceStub() {
      this.attachInterface(this, "com.sec.android.wallet.aidl.IWalletGearService");
   }

   public static IWalletGearService asInterface(IBinder obj) {
      if(obj == null) {
         return null;
      } else {
         IInterface iin = obj.queryLocalInterface("com.sec.android.wallet.aidl.IWalletGearService");
         return (IWalletGearService)(iin != null && iin instanceof IWalletGearService?(IWalletGearService)iin:new WalletGearServiceProxy(obj));
      }
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean _result4;
      switch(code) {
      case 1:
         data.enforceInterface("com.sec.android.wallet.aidl.IWalletGearService");
         // The callback arrives as a raw binder. WalletGearCallbackStub.asInterface turns it into
         // an interface, or returns null when a null binder was sent.
         IWalletGearCallback _result3 = WalletGearCallbackStub.asInterface(data.readStrongBinder());
         boolean registerResult = this.registerCallback(_result3);
         reply.writeNoException();
         reply.writeInt(registerResult?1:0);
         _result4 = true;
         return _result4;
      case 2:
         data.enforceInterface("com.sec.android.wallet.aidl.IWalletGearService");
         IWalletGearCallback _arg2 = WalletGearCallbackStub.asInterface(data.readStrongBinder());
         boolean _result2 = this.unregisterCallback(_arg2);
         reply.writeNoException();
         reply.writeInt(_result2?1:0);
         _result4 = true;
         return _result4;
      case 3:
         data.enforceInterface("com.sec.android.wallet.aidl.IWalletGearService");
         Bundle _arg;
         if(0 != data.readInt()) {
            _arg = (Bundle)Bundle.CREATOR.createFromParcel(data);
         } else {
            _arg = null;
         }

         // requestEvent returns nothing, so only the no-exception marker goes back.
         this.requestEvent(_arg);
         reply.writeNoException();
         _result4 = true;
         return _result4;
      // Descriptor query code: answered with the descriptor string alone, without enforcing the
      // token.
      case 1598968902:
         reply.writeString("com.sec.android.wallet.aidl.IWalletGearService");
         _result4 = true;
         return _result4;
      default:
         // Codes outside 1 to 3 are left to Binder's default handling.
         _result4 = super.onTransact(code, data, reply, flags);
         return _result4;
      }
   }
}
