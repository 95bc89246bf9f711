/*
 * Client-side wrapper that binds to the separate service package, connects with an API key and
 * reports results to a BarcodeServiceListener. onStart checks the installed version and then
 * binds. When Android delivers the binder, serviceConnection turns it into a BarcodeService proxy
 * and calls connect. The service later answers through serviceListener with a session id, stored
 * in id and passed back by the beaming calls and unbind. Failures reach the app as listener
 * callbacks; apart from the constructor's null check, only RemoteException is thrown.
 */
package com.brabera.barcodeService.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.brabera.barcodeService.service.BarcodeListener;
import com.brabera.barcodeService.service.BarcodeService;
import com.brabera.barcodeService.service.MetaData;
import com.brabera.barcodeService.service.BraberaErrorCode;

public class BarcodeServiceStub {
	
	static final String TAG = BarcodeServiceStub.class.getSimpleName();
	private static final boolean DEBUG = true;
	
	private static final String BSA_PACKAGE = "com.brabera.barcodeService";
	private static final String MIN_BSA_VERSIONNAME = "1.03"; 
	/**
	 * Compared with the installed package's versionCode in bind; the version name only appears in
	 * the error text.
	 */
	private static final int MIN_BSA_VERSIONCODE = 4;
	private static final String COMPATIBILITY_ERROR = "This application requires Brabera Service Application with a minimum version of " + MIN_BSA_VERSIONNAME;

	String userID;
	final BarcodeServiceListener stubListener;		
	/**
	 * Session id from onBarcodeServiceConnect; null until then, and cleared on disconnect or
	 * unbind.
	 */
	String id;
	/**
	 * Non-null means connected: isEnabled, the beaming methods and bind all test it.
	 */
	BarcodeService service;
	boolean trackLocation;
	/**
	 * True only after bindService succeeded, so unbind releases a binding only when one exists.
	 */
	private boolean bound;
	private final Context ctx;
	 
	public BarcodeServiceStub(final Context ctx, final String apiKey, final boolean trackLocation, final BarcodeServiceListener stubListener) {
		if (stubListener == null 
				|| apiKey == null
				|| ctx == null) {
			throw new NullPointerException();
		}					
		this.ctx = ctx;
		this.userID = apiKey;
		this.trackLocation = trackLocation;
		this.stubListener = stubListener;
	}
	
	/**
	 * Callback object handed to the remote service in connect; each method forwards to
	 * stubListener, wrapping a message and code into a BarcodeServiceException where there is one.
	 */
	BarcodeListener serviceListener = new BarcodeListener.Stub() {
		
		public void onBeamingStopped() {
			if (DEBUG) Log.d(TAG,"BarcodeListener.onBeamingStopped");
			stubListener.onBeamingStopped();
		}
		
		public void onBeamingStarted() {
			if (DEBUG) Log.d(TAG,"BarcodeListener.onBeamingStarted");
			stubListener.onBeamingStarted();
		}
		
		public void onBeamingError(final String errorMessage,final BraberaErrorCode errorCode) {
			if (DEBUG) Log.d(TAG, "BarcodeListener.onBeamingError: message=" + errorMessage + ", code=" + errorCode);
			stubListener.onBeamingError(new BarcodeServiceException(errorMessage,errorCode));			
		}
		
		public void onBarcodeServiceConnect(final String sessionID) {
			if (DEBUG) Log.d(TAG,"BarcodeListener.onBarcodeServiceConnect: sessionID=" + sessionID);
			// Stored before notifying the app, so beaming calls made from onServiceConnected
			// already carry the session id.
			id = sessionID;
			stubListener.onServiceConnected();
		}

		@Override
		public void onBarcodeServiceConnectionError(final String errorMessage,
				final BraberaErrorCode errorCode) {
			if (DEBUG) Log.d(TAG,"BarcodeListener.onBarcodeServiceConnectionError: message=" + errorMessage + ", code=" + errorCode);
			stubListener.onServiceConnectionException(
						new BarcodeServiceException(errorMessage,errorCode));
			// A refused connection tears the binding down, leaving service null so a later onStart
			// binds again.
			unbind();
		}
	};
	
	private ServiceConnection serviceConnection = new ServiceConnection() {
		
		public void onServiceConnected(final ComponentName name, final IBinder binder) {
			if (DEBUG) Log.d(TAG, "ServiceConnection.onServiceConnected: name=" + name + ", binder=" + binder);
			try {
				service = BarcodeService.Stub.asInterface(binder);
				if (DEBUG) Log.d(TAG,"ServiceConnection.onServiceConnected: service=" + service);
				// isEnabled turns true here, but id stays null until onBarcodeServiceConnect
				// arrives.
				service.connect(userID, trackLocation, serviceListener);
			} catch (Exception e) {
				if (DEBUG) Log.d(TAG, "ServiceConnection.onServiceConnected: exception=" + e);
				stubListener.onServiceConnectionException(e);
				unbind();
			}
		}
		
		public void onServiceDisconnected(final ComponentName name) {
			if (DEBUG) Log.d(TAG,"ServiceConnection.onServiceDisconnected: name=" + name);
			service = null;
			id = null;
			stubListener.onServiceDisconnected();
		}
	};
	
	/**
	 * After each start or stop, fetches the session's last error and reports anything other than
	 * NO_ERROR through onBeamingError.
	 */
	private void checkError() throws RemoteException {		
		BraberaErrorCode errorCode = this.service.getLastErrorCode(this.id);
		if (errorCode != BraberaErrorCode.NO_ERROR) {
			stubListener.onBeamingError(
					new BarcodeServiceException(
							this.service.getLastErrorMessage(this.id), errorCode));
		}
	}
	
	public void onStart() {
		bind();
	}
	
	/**
	 * Stops an active beam but keeps the binding, which onStop releases.
	 */
	public void onPause() throws RemoteException {		
		if (this.isEnabled() && this.isBeaming()) {
			this.stopBeaming();
		}
	}
	
	public void onStop() {
		this.unbind();
	}
	
	public boolean isEnabled() {
		return this.service != null;
	}
	
	public void startBeaming(final byte[] payload, final MetaData metadata, long timeout) throws RemoteException {
		if (DEBUG) Log.d(TAG, "startBeaming()");
		// With no service the call is skipped, and the app gets SERVICE_NOT_INITIALIZED through
		// onServiceConnectionException.
		if (this.service != null) {
			this.service.startBeaming(this.id, payload, metadata, timeout);
			this.checkError();
		} else {
			this.stubListener.onServiceConnectionException(
					new BarcodeServiceException(BraberaErrorCode.SERVICE_NOT_INITIALIZED));
		}
	}
	
	public void stopBeaming() throws RemoteException {
		if (DEBUG) Log.d(TAG,"stopBeaming()");
		if (this.service != null) {
			this.service.stopBeaming(this.id);
			this.checkError();
		} else {
			this.stubListener.onServiceConnectionException(
					new BarcodeServiceException(BraberaErrorCode.SERVICE_NOT_INITIALIZED));
		}
	}

	public boolean isBeaming() throws RemoteException {
		if (DEBUG) Log.d(TAG,"isBeaming()");
		// Returns false without a remote call when unbound; the query sends no session id.
		return this.service != null && this.service.isBeaming(); 
	}
	
	private void bind() {
		if (DEBUG) Log.d(TAG,"bind()");
		if (this.service == null) {
			//first checks correct version
			try {
				PackageInfo pi = ctx.getPackageManager().getPackageInfo(BSA_PACKAGE, PackageManager.GET_META_DATA);
				if (DEBUG) Log.d(TAG, "bind: versionCode = " + pi.versionCode + ", versionName = " + pi.versionName);
				// Example: an installed versionCode of 3 reports SERVICE_NOT_COMPATIBLE and
				// returns without binding; 4 or higher proceeds.
				if (pi.versionCode < MIN_BSA_VERSIONCODE) {
					this.stubListener.onServiceConnectionException(
							new BarcodeServiceException(COMPATIBILITY_ERROR,
									BraberaErrorCode.SERVICE_NOT_COMPATIBLE));
					return;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A missing package is only logged; bindService below then returns false, which
				// reports SERVICE_NOT_INSTALLED.
				e.printStackTrace();
			}				
			
			Intent serviceIntent = new Intent("com.brabera.service.BarcodeService");
			serviceIntent.setPackage(BSA_PACKAGE);
			bound = ctx.bindService(serviceIntent, serviceConnection,
						Context.BIND_AUTO_CREATE);
			if (DEBUG) Log.d(TAG,"bind(): " + bound);
			if (!bound) {
				ctx.unbindService(serviceConnection);
				this.stubListener.onServiceConnectionException(
						new BarcodeServiceException(BraberaErrorCode.SERVICE_NOT_INSTALLED));
			}
		}
	}
	
	/**
	 * Closes the remote session while id is still set, then clears service and id before
	 * unbinding; each branch checks its own state, so a second call does nothing.
	 */
	final synchronized void unbind() {		
		if (service != null) {
			try {
				service.close(id);
			} catch (RemoteException e) {
				// A failed close is only logged, so the local state is still reset.
				e.printStackTrace();
			}
			service = null;
			id = null;
		}
		if (bound) {
			bound = false;
			ctx.unbindService(serviceConnection);
		}
	}
}
