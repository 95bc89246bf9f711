/*
 * Implements PBKDF2 over the provider's "HMACwithSHA1" Mac unless setMac swaps in another.
 * deriveKey builds the output block by block: each block starts from HMAC(password, salt || block
 * index), is re-MACed iterationCount - 1 times, and all rounds are XORed together; full blocks are
 * copied whole and the last is truncated.
 */
package com.lordara.provider.pkcs.pkcs5;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.mac.HMACKey;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Mac;

public class PBKDF2 extends PBKDF {
	protected Mac mac = null;

	public PBKDF2(PBEKey password, PBEParameterSpec parameters,
			int derivedKeyLength) throws NoSuchAlgorithmException,
			NoSuchProviderException {
		setSalt(parameters.getSalt());
		setIterationCount(parameters.getIterationCount());
		setDerivedKeyLength(derivedKeyLength);
		setMac(Mac.getInstance("HMACwithSHA1", LordaraProvider.providerName));
		setPassword(password);
	}

	public void setMac(Mac mac) {
		this.mac = mac;
	}

	public byte[] deriveKey() {
		int macLen = mac.getMacLength();
		// number of MAC blocks
		int l = (int) Math.ceil((float) derivedKeyLength / (float) macLen);

		// Bytes taken from the last block. Example: derivedKeyLength 32 with a 20-byte MAC gives l
		// = 2 and r = 12; a length of 0 gives l = 0, so the loop is skipped and an empty array is
		// returned.
		int r = derivedKeyLength - (l - 1) * macLen;
		byte[] derivedKey = new byte[derivedKeyLength];
		byte[] _T = new byte[macLen];
		byte[] tempInt = null;

		int i, j, k;
		HMACKey key = new HMACKey(password);
		for (i = 0, j = 0; i < l; i++) {
			try {
				// Re-initializing with the same key before each MAC starts a fresh HMAC
				// computation.
				mac.init(key);
			} catch (InvalidKeyException ex) {
			}
			mac.update(salt);
			tempInt = new byte[4];
			// Block indices start at 1 and are written as a 4-byte big-endian integer after the
			// salt.
			tempInt[0] = (byte) ((((i + 1) & 0xff000000)) >> 24);
			tempInt[1] = (byte) ((((i + 1) & 0xff0000)) >> 16);
			tempInt[2] = (byte) ((((i + 1) & 0xff00)) >> 8);
			tempInt[3] = (byte) ((((i + 1) & 0xff)));
			byte[] temp = mac.doFinal(tempInt);
			System.arraycopy(temp, 0, _T, 0, macLen);
			for (k = 1; k < iterationCount; k++) {
				try {
					mac.init(key);
				} catch (InvalidKeyException ex) {
				}
				// Each round MACs the previous round's output, not the running XOR held in _T.
				temp = mac.doFinal(temp);
				for (int idx = 0; idx < macLen; idx++)
					_T[idx] ^= temp[idx];
			}
			if (i != (l - 1)) {
				System.arraycopy(_T, 0, derivedKey, j, macLen);
				j += macLen;
			} else {
				System.arraycopy(_T, 0, derivedKey, j, r);
				j += r;
			}
		}
		return derivedKey;
	}
}
