/*
 * Client side of the gear service interface. Each method borrows two parcels, writes the interface
 * token and arguments, sends a synchronous transaction and unpacks the reply. Transaction codes 1,
 * 2 and 3 and the argument order must match the switch in WalletGearServiceStub.onTransact, which
 * reads them back in the same sequence.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sec.android.wallet.aidl.IWalletGearCallback;
import com.sec.android.wallet.aidl.IWalletGearService;

class WalletGearServiceProxy implements IWalletGearService {
   private IBinder binder;

   WalletGearServiceProxy(IBinder binder) {
      this.binder = binder;
   }

   public IBinder asBinder() {
      return this.binder;
   }

   public String getInterfaceDescriptor() {
      return "com.sec.android.wallet.aidl.IWalletGearService";
   }

   public boolean registerCallback(IWalletGearCallback cb) throws RemoteException {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean _result = false;

      boolean returnValue;
      try {
         _data.writeInterfaceToken("com.sec.android.wallet.aidl.IWalletGearService");
         // Only the callback's binder crosses the process boundary; a null callback is sent as a
         // null binder.
         _data.writeStrongBinder(cb != null?cb.asBinder():null);
         this.binder.transact(1, _data, _reply, 0);
         // Rethrows any exception the service recorded in the reply before the result int is read.
         _reply.readException();
         // Any nonzero int counts as true; the stub writes 1 or 0.
         if(0 != _reply.readInt()) {
            _result = true;
         }

         returnValue = _result;
      } finally {
         _reply.recycle();
         _data.recycle();
      }

      return returnValue;
   }

   public boolean unregisterCallback(IWalletGearCallback cb) throws RemoteException {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean _result = false;

      boolean returnValue;
      try {
         _data.writeInterfaceToken("com.sec.android.wallet.aidl.IWalletGearService");
         _data.writeStrongBinder(cb != null?cb.asBinder():null);
         this.binder.transact(2, _data, _reply, 0);
         _reply.readException();
         if(0 != _reply.readInt()) {
            _result = true;
         }

         returnValue = _result;
      } finally {
         _reply.recycle();
         _data.recycle();
      }

      return returnValue;
   }

   public void requestEvent(Bundle in) throws RemoteException {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();

      try {
         _data.writeInterfaceToken("com.sec.android.wallet.aidl.IWalletGearService");
         // Writes 1 then the bundle contents, or just 0 for null, so the stub knows whether to
         // read a bundle.
         if(in != null) {
            _data.writeInt(1);
            in.writeToParcel(_data, 0);
         } else {
            _data.writeInt(0);
         }

         this.binder.transact(3, _data, _reply, 0);
         _reply.readException();
      } finally {
         _reply.recycle();
         _data.recycle();
      }

   }
}
