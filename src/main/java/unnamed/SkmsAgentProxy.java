/*
 * Client-side proxy that packs the remote call into parcels and sends it through the wrapped
 * binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.quavotix.android.agent.SKMSData;

class SkmsAgentProxy implements SkmsAgent {
	private IBinder binder;

	SkmsAgentProxy(IBinder remote) {
		this.binder = remote;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	public String getInterfaceDescriptor() {
		return "com.quavotix.android.agent.SKMSAgent";
	}

	@Override
	public String jobExecutorManager(SKMSData data) throws RemoteException {
		Parcel parcel_data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The token, the presence flag and the payload must be written in the order the stub's
			// onTransact reads them. A 1 means an SKMSData follows, and a 0 means null.
			parcel_data.writeInterfaceToken("com.quavotix.android.agent.SKMSAgent");
			if (data != null) {
				parcel_data.writeInt(1);
				data.writeToParcel(parcel_data, 0);
			} else {
				parcel_data.writeInt(0);
			}
			// Code 1 selects jobExecutorManager on the receiving side. readException rethrows any
			// exception the remote side reported, before the string is read.
			binder.transact(1, parcel_data, reply, 0);
			reply.readException();
			String _result = reply.readString();
			return _result;
		} finally {
			reply.recycle();
			parcel_data.recycle();
		}
	}
}
