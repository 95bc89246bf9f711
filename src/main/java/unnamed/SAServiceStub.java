/*
 * Server side of a Binder interface. The constructor registers the stub under a descriptor string.
 * onTransact decodes each incoming transaction code into a call to one of seven abstract methods
 * and writes the result into the reply parcel. asInterface is the client entry point: it returns
 * the local object when the binder lives in the same process, and an SAServiceProxy wrapping it
 * otherwise. Arguments are read in the exact order the caller wrote them, so the sending side and
 * this switch must change together.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SAServiceStub extends Binder implements SAService {
   public SAServiceStub() {
      // Registering the descriptor lets queryLocalInterface in asInterface find this object for
      // same-process callers, so no parceling happens for them.
      this.attachInterface(this, "com.msc.sa.aidl.ISAService");
   }

   public static SAService asInterface(IBinder obj) {
      if(obj == null) {
         return null;
      } else {
         IInterface iin = obj.queryLocalInterface("com.msc.sa.aidl.ISAService");
         // A null or non-matching local interface means the binder belongs to another process, so
         // calls go through the proxy.
         return (SAService)(iin != null && iin instanceof SAService?(SAService)iin:new SAServiceProxy(obj));
      }
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Shared by cases 3 to 8. It stays null whenever the sender wrote a 0 flag instead of a
      // bundle.
      Bundle _arg3 = null;
      boolean _result4;
      switch(code) {
      case 1:
         // Throws SecurityException if the caller's interface token is not this descriptor, before
         // any argument is read.
         data.enforceInterface("com.msc.sa.aidl.ISAService");
         String registerArg0 = data.readString();
         String registerArg1 = data.readString();
         String registerArg2 = data.readString();
         // The callback arrives as a binder and is turned into a callable interface through
         // SaCallbackStub.asInterface.
         SaCallback registerCallbackArg = SaCallbackStub.asInterface(data.readStrongBinder());
         String _result3 = this.registerCallback(registerArg0, registerArg1, registerArg2, registerCallbackArg);
         // The reply carries the no-exception marker first, then the result string.
         reply.writeNoException();
         reply.writeString(_result3);
         _result4 = true;
         return _result4;
      case 2:
         data.enforceInterface("com.msc.sa.aidl.ISAService");
         String unregisterArg0 = data.readString();
         boolean _result2 = this.unregisterCallback(unregisterArg0);
         reply.writeNoException();
         // Booleans travel as ints: true is written as 1, false as 0.
         reply.writeInt(_result2?1:0);
         _result4 = true;
         return _result4;
      case 3:
         data.enforceInterface("com.msc.sa.aidl.ISAService");
         int accessTokenArg0 = data.readInt();
         String accessTokenArg1 = data.readString();
         // Each optional bundle is preceded by an int flag. For example, a flag of 1 followed by
         // bundle data yields that bundle, while a flag of 0 leaves _arg3 null.
         if(0 != data.readInt()) {
            _arg3 = (Bundle)Bundle.CREATOR.createFromParcel(data);
         }

         boolean accessTokenResult = this.requestAccessToken(accessTokenArg0, accessTokenArg1, _arg3);
         reply.writeNoException();
         reply.writeInt(accessTokenResult?1:0);
         _result4 = true;
         return _result4;
      case 4:
         data.enforceInterface("com.msc.sa.aidl.ISAService");
         int checklistArg0 = data.readInt();
         String checklistArg1 = data.readString();
         if(0 != data.readInt()) {
            _arg3 = (Bundle)Bundle.CREATOR.createFromParcel(data);
         }

         boolean _result1 = this.requestChecklistValidation(checklistArg0, checklistArg1, _arg3);
         reply.writeNoException();
         reply.writeInt(_result1?1:0);
         _result4 = true;
         return _result4;
      case 5:
         data.enforceInterface("com.msc.sa.aidl.ISAService");
         int disclaimerArg0 = data.readInt();
         String disclaimerArg1 = data.readString();
         if(0 != data.readInt()) {
            _arg3 = (Bundle)Bundle.CREATOR.createFromParcel(data);
         }

         boolean _result = this.requestDisclaimerAgreement(disclaimerArg0, disclaimerArg1, _arg3);
         reply.writeNoException();
         reply.writeInt(_result?1:0);
         _result4 = true;
         return _result4;
      case 6:
         data.enforceInterface("com.msc.sa.aidl.ISAService");
         int authCodeArg0 = data.readInt();
         String authCodeArg1 = data.readString();
         if(0 != data.readInt()) {
            _arg3 = (Bundle)Bundle.CREATOR.createFromParcel(data);
         }

         boolean authCodeResult = this.requestAuthCode(authCodeArg0, authCodeArg1, _arg3);
         reply.writeNoException();
         reply.writeInt(authCodeResult?1:0);
         _result4 = true;
         return _result4;
      case 7:
         data.enforceInterface("com.msc.sa.aidl.ISAService");
         int sCloudArg0 = data.readInt();
         String sCloudArg1 = data.readString();
         if(0 != data.readInt()) {
            _arg3 = (Bundle)Bundle.CREATOR.createFromParcel(data);
         }

         boolean sCloudResult = this.requestSCloudAccessToken(sCloudArg0, sCloudArg1, _arg3);
         reply.writeNoException();
         reply.writeInt(sCloudResult?1:0);
         _result4 = true;
         return _result4;
      case 8:
         data.enforceInterface("com.msc.sa.aidl.ISAService");
         int passwordArg0 = data.readInt();
         String passwordArg1 = data.readString();
         if(0 != data.readInt()) {
            _arg3 = (Bundle)Bundle.CREATOR.createFromParcel(data);
         }

         boolean passwordResult = this.requestPasswordConfirmation(passwordArg0, passwordArg1, _arg3);
         reply.writeNoException();
         reply.writeInt(passwordResult?1:0);
         _result4 = true;
         return _result4;
      // Interface-descriptor query: the reply holds only the descriptor string, with no exception
      // marker and no token check.
      case 1598968902:
         reply.writeString("com.msc.sa.aidl.ISAService");
         _result4 = true;
         return _result4;
      default:
         // Unknown codes fall through to Binder's default handling, which decides whether the code
         // is handled.
         _result4 = super.onTransact(code, data, reply, flags);
         return _result4;
      }
   }
}
