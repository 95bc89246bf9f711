/*
 * Binder interface for the barcode service, in the Android AIDL pattern. Stub is the service-side
 * base: it unpacks incoming transactions and calls the abstract methods. Proxy is the client-side
 * object: it packs arguments into Parcels and sends them. asInterface chooses between the two.
 * Each method has its own transaction code, and Proxy and onTransact must write and read the same
 * fields in the same order, starting with the interface token; otherwise later fields are misread.
 */
package com.brabera.barcodeService.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface BarcodeService extends IInterface {
	
	public void connect(String apikey, boolean provideLocation, BarcodeListener serviceListener) throws RemoteException;
	
	public void close(String id) throws RemoteException;
	
	public void startBeaming(String id, byte[] payload, MetaData metadata, long timeoutInMs) throws RemoteException;
	
	public void stopBeaming(String id) throws RemoteException;
	
	/**
	 * Takes no session id, unlike the other beaming calls.
	 */
	public boolean isBeaming() throws RemoteException;
	
	public BraberaErrorCode getLastErrorCode(String id) throws RemoteException;
	
	public String getLastErrorMessage(String id) throws RemoteException;	
	
	public static abstract class Stub extends Binder implements BarcodeService {
		
	    /**
	     * Written first into every request and checked by enforceInterface, so a Parcel meant for
	     * another interface is rejected.
	     */
	    private static final String DESCRIPTOR = "com.brabera.barcodeService.service.BarcodeService";

		public Stub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface finds it within the
			// same process.
			attachInterface(this, DESCRIPTOR);
		}
		
		 /**
	     * Cast an IBinder object into a BarcodeService
	     * interface, generating a proxy if needed.
	     */
	    public static BarcodeService asInterface(IBinder obj) {
	    	if ((obj == null)) {
	            return null;
	        }
	        // Non-null only when obj is a Stub in this process; its methods are then called
	        // directly without parceling.
	        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
	        if (((iin != null) && (iin instanceof BarcodeService))) {
	            return ((BarcodeService) iin);
	        }
	        return new Proxy(obj);
	    }

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION; Proxy and onTransact must agree, and
		 * renumbering breaks any client built with different values.
		 */
		static final int TRANSACTION_connect = (IBinder.FIRST_CALL_TRANSACTION + 0);
	    static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 1);
	    static final int TRANSACTION_startBeaming = (IBinder.FIRST_CALL_TRANSACTION + 2);
	    static final int TRANSACTION_stopBeaming = (IBinder.FIRST_CALL_TRANSACTION + 3);
	    static final int TRANSACTION_isBeaming = (IBinder.FIRST_CALL_TRANSACTION + 4);
	    static final int TRANSACTION_getLastErrorCode = (IBinder.FIRST_CALL_TRANSACTION + 5);
	    static final int TRANSACTION_getLastErrorMessage = (IBinder.FIRST_CALL_TRANSACTION + 6);
	    
		@Override
		public boolean onTransact(int code, final Parcel data, final Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query; this request carries no token, so nothing
			// is enforced.
			case INTERFACE_TRANSACTION:
	            reply.writeString(DESCRIPTOR);
	            return true;
			case TRANSACTION_connect:
				data.enforceInterface(DESCRIPTOR);
				String apiKey = data.readString();
				// Booleans travel as ints: Proxy writes 1 or 0, and any nonzero value reads as
				// true.
				boolean provideLocation = 0 != data.readInt(); 
				connect(apiKey, provideLocation,
						BarcodeListener.Stub.asInterface(data.readStrongBinder()));
				// Marks success; the client's readException consumes this header before reading
				// any result.
				reply.writeNoException();			
				return true;
			case TRANSACTION_close:
				data.enforceInterface(DESCRIPTOR);
				String id = data.readString();
				close(id);
				reply.writeNoException();
				return true;
			case TRANSACTION_startBeaming:
				data.enforceInterface(DESCRIPTOR);
				String barcodeID = data.readString();
				// Mirrors writeByteArray, so a null payload arrives as null.
				byte[] payloadBytes = data.createByteArray();
				final MetaData metadata;
				// Flag int, then fields: Proxy writes 1 followed by three MetaData strings, or a
				// lone 0 for null.
				if (0 != data.readInt()) {
					metadata = MetaData.CREATOR.createFromParcel(data);
				} else {
					metadata = null;
				}
				long timeoutInMs = data.readLong();
				startBeaming(barcodeID, payloadBytes, metadata, timeoutInMs);
				reply.writeNoException();
				return true;
			case TRANSACTION_stopBeaming:
				data.enforceInterface(DESCRIPTOR);
				String stopID = data.readString();
				stopBeaming(stopID);
				reply.writeNoException();
				return true;
			case TRANSACTION_isBeaming:
				data.enforceInterface(DESCRIPTOR);
				boolean result = isBeaming();
				reply.writeNoException();
	            // The result follows the no-exception header: 1 for true, 0 for false.
	            reply.writeInt((result ? 1 : 0));
	            return true;
			case TRANSACTION_getLastErrorCode:
				data.enforceInterface(DESCRIPTOR);
				String getLastErrorCodeID = data.readString();
				BraberaErrorCode errorCode = getLastErrorCode(getLastErrorCodeID);
				reply.writeNoException();
				// A null code is sent as a single 0; otherwise it sends 1 and the code's int,
				// which Proxy reads back through CREATOR.
				if (errorCode!=null) {
					reply.writeInt(1);
					errorCode.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			case TRANSACTION_getLastErrorMessage:
				data.enforceInterface(DESCRIPTOR);
				String getLastErrorMessageID = data.readString();
				String message = getLastErrorMessage(getLastErrorMessageID);
				reply.writeNoException();
				reply.writeString(message);
				return true;
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		static class Proxy implements BarcodeService {
			/**
			 * The binder given to asInterface; every call is transacted on it.
			 */
			private IBinder mRemote;
		    
			Proxy(IBinder remote) {
		        mRemote = remote;
		    }
			
			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return Stub.DESCRIPTOR;
			}

			@Override
			public void connect(String apikey, boolean provideLocation,
					BarcodeListener serviceListener) throws RemoteException {
				// Parcels come from a pool and are recycled in finally, even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
		            _data.writeString(apikey);
					_data.writeInt(provideLocation ? 1 : 0);
					// The listener travels as its binder so the service can call back into this
					// process; null sends a null binder.
					_data.writeStrongBinder((serviceListener != null ?
		                    serviceListener.asBinder() : null));
					
					mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
					// Rethrows an exception the service recorded in the reply before any result is
					// read.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void close(String id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
		            _data.writeString(id);
					mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void startBeaming(String id, byte[] payload, MetaData metadata,
					long timeoutInMs) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
		            _data.writeString(id);
					_data.writeByteArray(payload);
					if (metadata != null) {
						_data.writeInt(1);
						metadata.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeLong(timeoutInMs);
					mRemote.transact(Stub.TRANSACTION_startBeaming, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void stopBeaming(String id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
		            _data.writeString(id);
					mRemote.transact(Stub.TRANSACTION_stopBeaming, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean isBeaming() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_isBeaming, _data, _reply, 0);
					_reply.readException();
					// Any nonzero int is true; Stub writes 1 or 0.
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public BraberaErrorCode getLastErrorCode(String id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				BraberaErrorCode _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
		            _data.writeString(id);
					mRemote.transact(Stub.TRANSACTION_getLastErrorCode, _data, _reply, 0);
					_reply.readException();
					// Flag 0 means the service returned null, so this method can return null.
					if (0 != _reply.readInt()) {
						_result = BraberaErrorCode.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getLastErrorMessage(String id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
		           _data.writeInterfaceToken(Stub.DESCRIPTOR);
		           _data.writeString(id);
		           mRemote.transact(Stub.TRANSACTION_getLastErrorMessage, _data, _reply, 0);
		           _reply.readException();
		           _result = _reply.readString();
		        } finally {
		           _reply.recycle();
		           _data.recycle();
		        }
		        return _result;
			}

		}
	}
}
