/*
 * Loads the NSaferJNI_S native library once per process and declares the native methods that
 * NSafer calls. loadLibrary tries three sources in turn: a load by library name, a fixed system
 * path, then the lib folder under the app's data directory. It stops at the first source that sets
 * the shared static marker. Every loader checks that marker before loading, so repeated
 * construction does not load the library again. The native methods are instance methods and need
 * the library loaded before their first call.
 */
package com.melvivio;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.FileNotFoundException;

public class NSaferJNI {
	// non-null once the native library has been loaded
	private static Object loadedMarker;
	/**
	 * Rebuilt from the Context on every loadLibrary call, even when the library is already loaded,
	 * so the error message below always names the current app's path.
	 */
	private static String appLibPath="";
	private static String systemLibPath = "/system/lib/libNSaferJNI_S.so";
	public static synchronized void loadLibrary(Context ctx) {	
		ApplicationInfo appInfo = ctx.getApplicationInfo();
		appLibPath = appInfo.dataDir + "/lib/libNSaferJNI_S.so";
		
		try {
			if (NSaferJNI.loadedMarker == null) {
				System.loadLibrary("NSaferJNI_S");
				NSaferJNI.loadedMarker = new Object();
			}
		} catch (Throwable loadLibraryThrowable) {
			System.err.println("error while loading System.loadLibrary(\"NSaferJNI_S\")");
			System.err.println("\t:" + loadLibraryThrowable.toString());
			
			try {
				loadSystemLibrary();
			} catch(Throwable loadSystemLibraryThrowable) {
				System.err.println("error while loading System.load(" + systemLibPath + ")");
				System.err.println("\t:" + loadSystemLibraryThrowable.toString());
				
				try {
					loadAppLibrary();
				} catch (Throwable loadAppLibraryThrowable) {
					System.err.println("error while loading System.load(" + appLibPath + ")");
					System.err.println("\t:" + loadAppLibraryThrowable.toString());
					if (NSaferJNI.loadedMarker == null) throw loadAppLibraryThrowable;
				}
				
				if (NSaferJNI.loadedMarker == null) throw loadSystemLibraryThrowable; 
			}
			
			if (NSaferJNI.loadedMarker == null) throw loadLibraryThrowable;
		}
	}
	
	private static void loadSystemLibrary() {
		if (NSaferJNI.loadedMarker == null) {
			File systemLib = new File(systemLibPath);
			if(systemLib.exists()) {
				System.load(systemLibPath);
				NSaferJNI.loadedMarker = new Object();
				
			} else {
				// sneakyThrow lets the checked FileNotFoundException leave this method without a
				// throws clause; loadLibrary's catch of Throwable then moves on to the next path.
				throw sneakyThrow(new FileNotFoundException());
			}
		}
	}
	
	private static void loadAppLibrary() {
		
		if (NSaferJNI.loadedMarker == null) {						
			File appLib = new File(appLibPath);
			
			if (appLib.exists()) {
				System.load(appLibPath);
				NSaferJNI.loadedMarker = new Object();
				
			} else {
				throw sneakyThrow(new FileNotFoundException());
			}
		}
		
	}	
	
	
		public NSaferJNI()
		{
			try {
				if (NSaferJNI.loadedMarker == null) {
					System.loadLibrary("NSaferJNI_S");
					NSaferJNI.loadedMarker = new Object();
				}
			} catch (Exception e) {
				System.err.println("error while loading library");
				System.err.println("\t:" + e.toString());
			}
			
		}
		
		public NSaferJNI( Context ctx ) {
			NSaferJNI.loadLibrary( ctx );
		}
		
		public native byte[][] N_GenerateKeypair(int keyBitLength, int saltLength) ;
		/**
		 * NSafer reads this after a native call returns null and puts the code in its error log.
		 */
		public native int N_GetStatusCode() ;
		public native byte[] N_DeriveKey (int hashId, int iter, byte[] byPIN, byte[] bySalt) ;
		public native byte[] N_Sign ( int uiMdID, byte[] byMsg, byte[] bySignature ) ;
		public native byte[] N_Encrypt ( int uiEncAlgID, byte[] byKey, byte[] byPlainData ) ;
		public native byte[] N_GenPermutation( byte[] seed, int len ) ;
		public native byte[] N_GenRandFromSeed( byte[] seed, int len ) ;
		public native byte[] N_GenPadString( byte[] seed, int size, int option ) ;
		public native byte[] N_GenKeyGapString( byte[] seed, int keySize, int option ) ;
		public native byte[] N_Decrypt( int uiDecAlgID, byte[] byKey, byte[] byEncData ) ;
		public native byte[] N_Base64Decode( String strBase64Data ) ;
		public native String N_Base64Encode( byte[] byData ) ;
		
		// Throws a checked exception without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
		
}
