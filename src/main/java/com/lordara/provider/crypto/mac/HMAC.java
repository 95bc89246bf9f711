/*
 * Computes HMAC over SHA-1, HAS-160 or any digest the provider supplies by name, keeping an inner
 * and an outer digest primed with the key XORed into the 0x36 and 0x5C pads. init clears state,
 * pads the key and primes both digests. update feeds only the inner digest, and doFinal hashes the
 * inner result through the outer digest and re-primes both so the same key can MAC the next
 * message.
 */
package com.lordara.provider.crypto.mac;

import com.lordara.cryptox.MacSpi;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.md.HAS160;
import com.lordara.provider.crypto.md.SHA1;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Implementation Class for HMAC operation.
 */
public class HMAC extends MacSpi {
	private byte[] key;
	
	private byte[] innerPad = new byte[64];
	private byte[] outerPad = new byte[64];
	private boolean initialized = false;
	private MessageDigest innerDigest, outerDigest;
	private byte[] digestBuffer;
	
	/**
	 * Static, so each new instance overwrites the value shared by all of them.
	 */
	public static String digestName="SHA";
	
	public HMAC(String initDigestName) {
		digestName=initDigestName;

		try {
			if(initDigestName.equalsIgnoreCase("SHA1")) {
				innerDigest = new SHA1();
				outerDigest = new SHA1();
			} else if(initDigestName.equalsIgnoreCase("HAS160")) {
				innerDigest = new HAS160();
				outerDigest = new HAS160();
			} else {
				// This throw only jumps to the catch below, which tries the provider lookup
				// instead.
				throw new RuntimeException(digestName+" is not supported");
			}
		} catch(Exception ex) {
			// fall back to the provider's digest implementation
			try {
				innerDigest = MessageDigest.getInstance(initDigestName, LordaraProvider.providerName);
				outerDigest = MessageDigest.getInstance(initDigestName, LordaraProvider.providerName);
			} catch(Exception e) {
				throw new RuntimeException(digestName+" is not installed");
			}
		}
		
		digestBuffer = new byte[outerDigest.getDigestLength()];
		// SHA-384 and SHA-512 work on 128-byte blocks, the others on 64 (RFC 2104, RFC 4231).
		if (digestBuffer.length > 32) {
			innerPad = new byte[128];
			outerPad = new byte[128];
		}
	}
	
	private void padKey(byte[] kb) {
		byte[] k = kb;
		// A key longer than the pad is replaced by its digest; digest() also resets innerDigest
		// before it is primed below.
		if(k.length > innerPad.length) {
			try {
				MessageDigest md = innerDigest;
				md.update(k);
				k = md.digest();
			} catch(Exception ex) {}
		}
		
		// Bytes past the key length stay zero because reset cleared the pads before this runs.
		System.arraycopy(k, 0, innerPad, 0, k.length);
		System.arraycopy(k, 0, outerPad, 0, k.length);
		
		for(int i = 0 ; i < innerPad.length; i++) {
			innerPad[i] ^= 0x36;
			outerPad[i] ^= 0x5C;
		}
		
		innerDigest.update(innerPad);
		outerDigest.update(outerPad);
	}
	
	/** @see com.lordara.cryptox.MacSpi#getMacLength()*/
	@Override
	protected int getMacLength() {return outerDigest.getDigestLength();}

	/** @see com.lordara.cryptox.MacSpi#updateByte(byte)*/
	@Override
	protected void updateByte(byte b) {
		if(initialized == false) {
			throw new IllegalStateException("MAC not initialized.");
		}
		
		innerDigest.update(b);
	}

	/** @see com.lordara.cryptox.MacSpi#init(java.security.Key, java.security.spec.AlgorithmParameterSpec)*/
	@Override
	protected void init(Key key, AlgorithmParameterSpec params) throws InvalidKeyException {
		// Clearing the flag first makes reset take its zeroing branch, so pads from an earlier key
		// do not carry into the new ones.
		initialized = false;
		reset();
		
		if(key == null) throw new InvalidKeyException("hmac key is null");
		if(!(key instanceof HMACKey) &&
			!(key instanceof SecretKeySpec)
		) {
			throw new InvalidKeyException("not hmac key");
		}
		
		// params are ignored; only the key's encoded bytes are used.
		this.key = key.getEncoded();
		padKey(this.key);
		
		initialized = true;
	}

	/** @see com.lordara.cryptox.MacSpi#update(byte[], int, int)*/
	@Override
	protected void update(byte[] bytes, int offset, int len) {
		if(initialized == false) {
			throw new IllegalStateException("MAC not initialized.");
		}
		
		innerDigest.update(bytes, offset, len);
	}

	/** @see com.lordara.cryptox.MacSpi#doFinal()*/
	@Override
	protected byte[] doFinal() {
		if(initialized == false) {
			throw new IllegalStateException("MAC not initialized.");
		}

		// Returns null if any digest step throws; the exception is discarded.
		byte[] ret = null;
		try {
			// Finishes the inner hash of pad and message into the buffer, which the outer digest
			// then hashes after its own pad.
			innerDigest.digest(digestBuffer, 0, digestBuffer.length);
			
			outerDigest.update(digestBuffer);
			
			ret = outerDigest.digest();
			
			// digest() leaves both digests reset, so they are primed again for the next message
			// under the same key.
			innerDigest.update(innerPad);
			outerDigest.update(outerPad);
			
		} catch(Exception ex) {}
		return ret;
	}

	/** @see com.lordara.cryptox.MacSpi#reset()*/
	@Override
	protected void reset() {
		// With a key loaded, reset keeps it and restarts both digests from the primed state.
		if (initialized) {
			innerDigest.reset();
			outerDigest.reset();
			innerDigest.update(innerPad);
			outerDigest.update(outerPad);
			return;
		}
		for( int i = 0 ; i < innerPad.length ; i++ ) {
			innerPad[i] = 0;
			outerPad[i] = 0;
		}
		
		initialized = false;
		
		innerDigest.reset();
		outerDigest.reset();
	}


}
