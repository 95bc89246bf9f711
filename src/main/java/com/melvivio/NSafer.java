package com.melvivio;

import android.content.Context;

/**
 * Wrapper around the NSaferJNI native functions: key pair generation, key derivation,
 * signing, encryption, Base64 and the keypad helper values built from the derived key.
 */
public class NSafer {
	
	/**
	 * Log levels are ordered by value, and log() prints a message only when its level is at or
	 * above logThreshold.
	 */
	public final int LEVEL_FATAL = 50000;
	public final int LEVEL_ERROR = 40000;
	public final int LEVEL_WARN = 30000;
	public final int LEVEL_INFO = 20000;
	public final int LEVEL_DEBUG = 10000;

	/**
	 * At INFO (20000), LEVEL_DEBUG messages are dropped and every other level is printed.
	 */
	private int logThreshold = this.LEVEL_INFO;
	
	private byte[] derivedKey;
	private NSaferJNI jni = null;
	private byte[] seed = null;
	private byte[] signature = null;
	private byte[] hexDigits = "0123456789abcdef".getBytes();
	
	public NSafer( Context context ) {
		super();
		NSaferJNI.loadLibrary( context );
		jni = new NSaferJNI( context );
	}
	
	/**
	 * Generate key pair
	 * 
	 * @return byte array double [2][], or null if either part could not be generated
	 */
	public byte[][] generateKeypair() {
		// If either half is null, the whole result becomes null, so callers only need to check the
		// returned array.
		byte[][] keyPair = jni.N_GenerateKeypair( 5 , 2 );
		
		if ( keyPair[0] == null || keyPair[1] == null ) {
			log( LEVEL_ERROR, "fail to N_GenerateKeypair - Status code: " + jni.N_GetStatusCode() );
			keyPair = null;
		}
		
		return keyPair;
	}

	/**
	 * Derive key and keep it for later use
	 */
	public void deriveKey( byte[] pin, byte[] salt ) {
		// On failure derivedKey becomes null. encryptWithDerivedKey and genPermutation then pass
		// that null on to native code.
		derivedKey = jni.N_DeriveKey( 5 , 2 , pin, salt );
		
		if ( derivedKey == null ) {
			log( LEVEL_ERROR, "fail to N_DeriveKey - Status code: " + jni.N_GetStatusCode() );
		}
	}
	
	/**
	 * Sign data
	 * 
	 * @return byte[], or null on failure
	 */
	public byte[] sign( byte[] key, byte[] data ) {
		byte[] buf = jni.N_Sign( 7 , key, data );

		if ( buf == null ) {
			log( LEVEL_ERROR, "fail to N_Sign - Status code: " + jni.N_GetStatusCode() );
		}
		
		return buf;
	}
	
	/**
	 * Encrypt data with key
	 */
	public byte[] encrypt( byte[] key, byte[] data ) {
		byte[] buf = jni.N_Encrypt( 5, key, data );
		return buf;
	}
	
	/**
	 * Encrypt data with derived key
	 * 
	 * @return byte[]
	 * 
	 * @see deriveKey()
	 */
	public byte[] encryptWithDerivedKey( byte[] data ) {
		return this.encrypt( derivedKey, data );
	}
	
	/**
	 * Decrypt data with key
	 */
	public byte[] decrypt( byte[] key, byte[] data ) {
		byte[] buf = jni.N_Decrypt(5, key, data);
		return buf;
	}
	
	/**
	 * Base64Decode
	 */
	public byte[] base64Decode( String data ) {
		byte[] buf = jni.N_Base64Decode( data );
		return buf;
	}

	/**
	 * Base64Encode
	 */
	public String base64Encode( byte[] data ) {
		String buf = jni.N_Base64Encode( data );
		return buf;
	}
	
	public void log( int level, String msg ) {
		if ( level >= logThreshold ) {
			System.out.println( msg );
		}
	}

	/**
	 * Must run before the seed and keypad helpers. It clears seed and signature first, so if
	 * derivation fails, clone() throws NullPointerException and both stay null.
	 */
	public void initialize( byte[] pin, byte[] salt ) {
		this.seed = null;
		this.signature = null;

		this.deriveKey( pin, salt );

		// The copy keeps incrementSeed and decrementSeed from changing derivedKey, which
		// genPermutation still reads.
		this.seed = derivedKey.clone();
		// Starts the signature chain that genKeyGapString extends on each call.
		this.signature = this.sign( this.hexDigits, this.seed );
	}
	
	public byte[] genPermutation( int size ) {
		byte[] buf = jni.N_GenPermutation( this.derivedKey, size );
		return buf;
	}

	public byte[] genRandomFromSeed( int len ) {
		byte[] buf = jni.N_GenRandFromSeed( this.seed, len );
		return buf;
	}

	public byte[] genPadString( int size, int option ) {
		// Bumps seed[17 % 7], which is seed[3], so each call feeds native code a different seed
		// than the call before.
		this.incrementSeed( 17 );
		byte[] buf = jni.N_GenPadString( this.seed, size, option );
		return buf;
	}
	
	public byte[] genKeyGapString( int keySize, int option ) {
		// Each call re-signs the previous signature, so the result depends on how many gap strings
		// were requested before.
		this.signature = jni.N_Sign( 7, this.hexDigits, this.signature );
		
		byte[] buf = jni.N_GenKeyGapString( this.signature, keySize, option );
		
		if( buf == null ) {
			log( LEVEL_ERROR, "N_GetStatusCode: " + jni.N_GetStatusCode() );
		}
		return buf;
	}
	
	/**
	 * Only bytes 0 to 6 are touched, so the seed must hold at least seven bytes. The byte wraps,
	 * for example 127 + 1 becomes -128. A negative index gives a negative remainder and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void incrementSeed( int index ) {
		// Does nothing before initialize().
		if( this.seed == null ) return;
		this.seed[index % 7] += 1; 
	}

	public void decrementSeed( int index ) {
		if( this.seed == null ) return;
		this.seed[index % 7] -= 1; 
	}
		
}
