/*
 * Server-side base for the same interface: subclasses implement jobExecutorManager, and onTransact
 * unpacks incoming parcels, calls it and writes the reply. asInterface returns the local object
 * when queryLocalInterface finds one; otherwise it wraps the binder in a SkmsAgentProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quavotix.android.agent.SKMSData;

public abstract class SkmsAgentStub extends Binder implements SkmsAgent {

	public SkmsAgentStub() {
		// Registering the descriptor is what lets queryLocalInterface return this object for its
		// own binder.
		this.attachInterface(this, "com.quavotix.android.agent.SKMSAgent");
	}

	public static SkmsAgent asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.quavotix.android.agent.SKMSAgent");
		if (((iin != null)) && ((iin instanceof SkmsAgent))) {
			return ((SkmsAgent) iin);
		}
		return new SkmsAgentProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.quavotix.android.agent.SKMSAgent");
			return true;
		}
		// Reads the presence flag and then the payload, mirroring the proxy. The no-exception
		// marker must come before the result string, because the proxy reads it first.
		case 1: {
			data.enforceInterface("com.quavotix.android.agent.SKMSAgent");
			SKMSData _arg0;
			if ((0 != data.readInt())) {
				_arg0 = SKMSData.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			String _result = this.jobExecutorManager(_arg0);
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		}
		// Codes not handled here fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
