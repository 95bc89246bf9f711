package com.brabera.barcodeService.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback binder from the service process to the client; Stub is the receiving side (the client),
 * Proxy the calling side (the service).
 */
public interface BarcodeListener extends IInterface {

	public void onBeamingStarted() throws RemoteException;

	public void onBeamingStopped() throws RemoteException;

	public void onBeamingError(String errorMessage, BraberaErrorCode errorCode) throws RemoteException;

	public void onBarcodeServiceConnect(String sessionID) throws RemoteException;

	public void onBarcodeServiceConnectionError(String errorMessage, BraberaErrorCode errorCode) throws RemoteException;

	public static abstract class Stub extends Binder implements BarcodeListener {

		private static final String DESCRIPTOR = "com.brabera.barcodeService.service.BarcodeListener";

		static final int TRANSACTION_onBeamingStarted = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onBeamingStopped = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onBeamingError = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onBarcodeServiceConnect = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_onBarcodeServiceConnectionError = (IBinder.FIRST_CALL_TRANSACTION + 4);

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static BarcodeListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof BarcodeListener) {
				return (BarcodeListener) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onBeamingStarted:
				data.enforceInterface(DESCRIPTOR);
				onBeamingStarted();
				reply.writeNoException();
				return true;
			case TRANSACTION_onBeamingStopped:
				data.enforceInterface(DESCRIPTOR);
				onBeamingStopped();
				reply.writeNoException();
				return true;
			case TRANSACTION_onBeamingError:
				data.enforceInterface(DESCRIPTOR);
				onBeamingError(data.readString(), readCode(data));
				reply.writeNoException();
				return true;
			case TRANSACTION_onBarcodeServiceConnect:
				data.enforceInterface(DESCRIPTOR);
				onBarcodeServiceConnect(data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_onBarcodeServiceConnectionError:
				data.enforceInterface(DESCRIPTOR);
				onBarcodeServiceConnectionError(data.readString(), readCode(data));
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		// A leading int marks whether an error code follows, as in BarcodeService.
		private static BraberaErrorCode readCode(Parcel data) {
			return 0 != data.readInt() ? BraberaErrorCode.CREATOR.createFromParcel(data) : null;
		}

		private static class Proxy implements BarcodeListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public void onBeamingStarted() throws RemoteException {
				call(TRANSACTION_onBeamingStarted, null, false, null);
			}

			public void onBeamingStopped() throws RemoteException {
				call(TRANSACTION_onBeamingStopped, null, false, null);
			}

			public void onBeamingError(String errorMessage, BraberaErrorCode errorCode) throws RemoteException {
				call(TRANSACTION_onBeamingError, errorMessage, true, errorCode);
			}

			public void onBarcodeServiceConnect(String sessionID) throws RemoteException {
				call(TRANSACTION_onBarcodeServiceConnect, sessionID, false, null);
			}

			public void onBarcodeServiceConnectionError(String errorMessage, BraberaErrorCode errorCode) throws RemoteException {
				call(TRANSACTION_onBarcodeServiceConnectionError, errorMessage, true, errorCode);
			}

			private void call(int code, String text, boolean withCode, BraberaErrorCode errorCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (code != TRANSACTION_onBeamingStarted && code != TRANSACTION_onBeamingStopped) {
						_data.writeString(text);
					}
					if (withCode) {
						if (errorCode != null) {
							_data.writeInt(1);
							errorCode.writeToParcel(_data, 0);
						} else {
							_data.writeInt(0);
						}
					}
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
