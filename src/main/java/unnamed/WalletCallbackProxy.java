/*
 * Client side of a one-method callback interface. It packs a request code and two strings into a
 * parcel and sends them as transaction 1 over the wrapped binder, using the code and argument
 * order that WalletCallbackStub.onTransact expects.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sec.android.wallet.aidl.IWalletCallback;

class WalletCallbackProxy implements IWalletCallback {
   private IBinder binder;

   WalletCallbackProxy(IBinder binder) {
      this.binder = binder;
   }

   public IBinder asBinder() {
      return this.binder;
   }

   public String getInterfaceDescriptor() {
      return "com.sec.android.wallet.aidl.IWalletCallback";
   }

   public void onReceiverCheckTicketByAssociateId(int requestCode, String ticketType, String jwt) throws RemoteException {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();

      try {
         _data.writeInterfaceToken("com.sec.android.wallet.aidl.IWalletCallback");
         _data.writeInt(requestCode);
         _data.writeString(ticketType);
         _data.writeString(jwt);
         this.binder.transact(1, _data, _reply, 0);
         _reply.readException();
      } finally {
         // Recycling in finally returns both pooled parcels even when transact or readException
         // throws.
         _reply.recycle();
         _data.recycle();
      }

   }
}
