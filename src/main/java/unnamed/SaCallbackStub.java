/*
 * Receiving side of a Binder interface: subclasses implement the SaCallback methods, and
 * onTransact turns each known transaction code into a call of the matching method. Each call
 * unpacks the same three arguments: an int, a boolean sent as an int, and a Bundle that may be
 * null. asInterface turns any IBinder into a SaCallback, returning the local object when it lives
 * in this process and a SaCallbackProxy otherwise. The descriptor is attached in the constructor
 * and checked before each method call.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SaCallbackStub extends Binder implements SaCallback
{
  /**
   * Construct the stub at attach it to the interface.
   */
  public SaCallbackStub()
  {
    // Registers this object as the local implementation, so queryLocalInterface in asInterface
    // returns it directly when caller and stub share a process.
    this.attachInterface(this, DESCRIPTOR);
  }

  /**
   * Cast an IBinder object into an com.msc.sa.aidl.ISACallback interface,
   * generating a proxy if needed.
   */
  public static SaCallback asInterface(IBinder obj)
  {
    if ((obj==null)) {
      return null;
    }
    IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
    // Same-process case: calls go straight to the object, with no parceling.
    if (((iin!=null)&&(iin instanceof SaCallback))) {
      return (SaCallback)iin;
    }
    // Otherwise a proxy sends each call through the binder.
    return new SaCallbackProxy(obj);
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
  {
    switch (code)
    {
    case INTERFACE_TRANSACTION:
    {
      reply.writeString(DESCRIPTOR);
      return true;
    }
    case TRANSACTION_onReceiveAccessToken:
    {
      // Checks the interface token the caller wrote first, so a call meant for another interface
      // is rejected before any argument is read.
      data.enforceInterface(DESCRIPTOR);
      int _arg0;
      // Arguments are read in the order the caller wrote them: the int, the boolean as an int
      // where nonzero is true, then a flag int, followed by a Bundle only if the flag is nonzero.
      _arg0 = data.readInt();
      boolean _arg1;
      _arg1 = (0!=data.readInt());
      android.os.Bundle _arg2;
      if ((0!=data.readInt())) {
        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
      }
      else {
        _arg2 = null;
      }
      this.onReceiveAccessToken(_arg0, _arg1, _arg2);
      // Marks the reply as successful; no result value is written.
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_onReceiveChecklistValidation:
    {
      // This case and each one below use the same checks and argument layout as
      // onReceiveAccessToken; only the method called differs.
      data.enforceInterface(DESCRIPTOR);
      int _arg0;
      _arg0 = data.readInt();
      boolean _arg1;
      _arg1 = (0!=data.readInt());
      android.os.Bundle _arg2;
      if ((0!=data.readInt())) {
        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
      }
      else {
        _arg2 = null;
      }
      this.onReceiveChecklistValidation(_arg0, _arg1, _arg2);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_onReceiveDisclaimerAgreement:
    {
      data.enforceInterface(DESCRIPTOR);
      int _arg0;
      _arg0 = data.readInt();
      boolean _arg1;
      _arg1 = (0!=data.readInt());
      android.os.Bundle _arg2;
      if ((0!=data.readInt())) {
        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
      }
      else {
        _arg2 = null;
      }
      this.onReceiveDisclaimerAgreement(_arg0, _arg1, _arg2);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_onReceiveAuthCode:
    {
      data.enforceInterface(DESCRIPTOR);
      int _arg0;
      _arg0 = data.readInt();
      boolean _arg1;
      _arg1 = (0!=data.readInt());
      android.os.Bundle _arg2;
      if ((0!=data.readInt())) {
        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
      }
      else {
        _arg2 = null;
      }
      this.onReceiveAuthCode(_arg0, _arg1, _arg2);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_onReceiveSCloudAccessToken:
    {
      data.enforceInterface(DESCRIPTOR);
      int _arg0;
      _arg0 = data.readInt();
      boolean _arg1;
      _arg1 = (0!=data.readInt());
      android.os.Bundle _arg2;
      if ((0!=data.readInt())) {
        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
      }
      else {
        _arg2 = null;
      }
      this.onReceiveSCloudAccessToken(_arg0, _arg1, _arg2);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_onReceivePasswordConfirmation:
    {
      data.enforceInterface(DESCRIPTOR);
      int _arg0;
      _arg0 = data.readInt();
      boolean _arg1;
      _arg1 = (0!=data.readInt());
      android.os.Bundle _arg2;
      if ((0!=data.readInt())) {
        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
      }
      else {
        _arg2 = null;
      }
      this.onReceivePasswordConfirmation(_arg0, _arg1, _arg2);
      reply.writeNoException();
      return true;
    }
    }
    // Codes not handled here go to Binder's default handling.
    return super.onTransact(code, data, reply, flags);
  }

  /**
   * Names the interface in every transaction; both ends must use the same string.
   */
  private static final String DESCRIPTOR = "com.msc.sa.aidl.ISACallback";

  /**
   * Codes are numbered consecutively from FIRST_CALL_TRANSACTION; a sender must use the same
   * number for each method, or its call reaches a different one.
   */
  static final int TRANSACTION_onReceiveAccessToken = (IBinder.FIRST_CALL_TRANSACTION+0);
  static final int TRANSACTION_onReceiveChecklistValidation = (IBinder.FIRST_CALL_TRANSACTION+1);
  static final int TRANSACTION_onReceiveDisclaimerAgreement = (IBinder.FIRST_CALL_TRANSACTION+2);
  static final int TRANSACTION_onReceiveAuthCode = (IBinder.FIRST_CALL_TRANSACTION+3);
  static final int TRANSACTION_onReceiveSCloudAccessToken = (IBinder.FIRST_CALL_TRANSACTION+4);
  static final int TRANSACTION_onReceivePasswordConfirmation = (IBinder.FIRST_CALL_TRANSACTION+5);
}
