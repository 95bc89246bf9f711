package com.lordara.provider.crypto.pkcs12;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF;

import java.math.BigInteger;
import java.security.MessageDigest;

public class PBKDFForPKCS12 extends PBKDF 
{
	/**
	 * Ceiling division for x >= 0 and y > 0. For example (65, 64) gives 2, (64, 64) gives 1 and
	 * (0, 64) gives 0.
	 */
	private int divideRoundUp(int x, int y)
	{
		int result = x / y;
		if (x % y != 0)
		{
			result = result + 1;
		}
		return result;
	}

    /**
     * Copies count bytes into dest starting at offset destOffset,
     * repeating src cyclically as often as necessary.
     * @param src The source data array
     * @param dest The destination data array
     * @param destOffset The offset into the destination array
     * @param count The number of bytes to copy
     */
    public void copyCyclic(byte[] src, byte[] dest, int destOffset, int count) {
        // When count > 0, src must be non-empty, or src[0] is out of bounds.
        int idx = destOffset;
        for (int j = 0; idx < count + destOffset; idx++) {
            dest[idx] = src[j++];
            if (j >= src.length) {
                j = 0;
            }
        }
    }

	/**
	 * Generate derived key.
	 *
	 * @param key 			The password key
	 * @param pbeParams		Parameters - The salt and the iteration count
	 * @param digest		The digest algorithm to use
	 * @param keyLen		Length of the derived key
	 * @param ID 			Byte specifying derived key type
	 */		
	public byte[] deriveKey(
			PBEKey key, 
			PBEParameterSpec pbeParams, 
			MessageDigest digest, 
			int keyLen, 
			byte ID)
	{
// Store the parameters in the inherited fields
	setSalt(pbeParams.getSalt());
	setIterationCount(pbeParams.getIterationCount());
	// derivedKeyLength decides the size of the result and how many blocks are hashed below.
	setDerivedKeyLength(keyLen);
	setPassword(key);

// Variable/Parameter Declarations
	int saltLen, keyLen2, u, v, destin;
	int sourceLen;
	int noCblocks;
	int p;
	byte[] ivBlock;
	byte[] tempArray1;
	byte[] tempArray2;
	BigInteger bint;
	BigInteger bintOne = new BigInteger("1");
	byte[] derivedKeyMaterial;
	
	int sourceOffset;

// Get Lengths of Input Data
	saltLen = this.salt.length;
	keyLen2  = this.password.length;

// Determine Message Digest Output Block Length (u) and Key Block Length (v)
	if (digest.getAlgorithm().equals("SHA1"))
		u = 20;
	else 
		if ((digest.getAlgorithm().equals("MD5") || 
				digest.getAlgorithm().equals("MD2")))
			u = 16;
		else 
			u = 20;
	// v is 64 for every digest. u only sets the block count; the copy below uses the real digest
	// length.
	v = 64;

// Determine the Length of the Derived Key Material Array (D || S || P)	
	p = divideRoundUp(saltLen, v) * v;
	// With an 8-byte salt and a 10-byte password, p = 64 and sourceLen = 64 + 64 + 64 = 192. An
	// empty salt gives p = 0.
	sourceLen = v + p + divideRoundUp(keyLen2, v) * v; 

// Concatenations:
//
//   D = (v) -> ID
//   S = (v * ceil(saltLen / v)) -> Copies of Salt
//   P = (v * ceil(passwordLen / v)) -> Copies of Password
//
// I = D||S||P
	ivBlock = new byte[sourceLen];

// Concatenate Copies of Salt Until Length is a Multiple of Key Block Length (v) 
	for (int i = 0; i < v; i++)
		ivBlock[i] = ID;
	// The salt fills bytes v .. v+p-1. The password copy starts right after them at v + p.
	copyCyclic(this.salt, ivBlock, v, p);

// Concatenate Copies of Password Until Length is a Multiple of Key Block Length (v) 
	copyCyclic(this.password, ivBlock, v + p, sourceLen - (v + p));

// Determine Number of Derived Key Blocks Required...
//   (1) If "keyLen" is zero, output a zero-length key
//   (2) If "keyLen <= u", truncate the "u"-octet result
//   (3) If "keyLen > u", concatenate "keyLen/u" copies of the "A" value,
//       truncating excess octets from the result if needed
	noCblocks = divideRoundUp(this.derivedKeyLength, u);

// Total Number of Blocks of S || P
	sourceLen = (divideRoundUp(saltLen, v) + divideRoundUp(keyLen2, v));

// Zero the Derived Key Array
	derivedKeyMaterial = new byte[derivedKeyLength];
	tempArray1 = new byte[v];
	tempArray2 = new byte[v];

	// destin counts the bytes already written. With keyLen 32 and SHA-1, noCblocks is 2, giving 20
	// bytes and then 12.
	destin = 0;
	for (int j = 0; j < noCblocks; j++) {
		// Digest I
		tempArray2 = digest.digest(ivBlock);

		// Continue Hashing to the Iteration Count
		for (int i = 1; i < this.iterationCount; i++) {
			// An iterationCount of 1 or less leaves a single hash of I.
			tempArray2 = digest.digest(tempArray2);
		}	
			
		// Append the Hash to the Derived Key
		// Until Derived Key Len is Satisfied...
		if (tempArray2.length > (derivedKeyLength - destin)) {
			  // The last block is cut to the bytes still missing.
			  System.arraycopy(tempArray2, 0, derivedKeyMaterial, destin,
				               (derivedKeyLength - destin));
	          destin = (derivedKeyLength - destin) + destin;
			} else {
              System.arraycopy(tempArray2, 0, derivedKeyMaterial, destin,
			                   tempArray2.length);
			  destin = tempArray2.length + destin;
			}
			
		// Break Out of Loop if Derivation is Complete...
		if (derivedKeyLength - destin == 0)
			break;
		
		// Expand the hash cyclically to a v-byte block B
		copyCyclic(tempArray2, tempArray1, 0, v);

		// Add B + 1 To Every Block of S || P
		bint = new BigInteger(1, tempArray1);
		bint = bint.add(bintOne);
		for (int x = 0; x < sourceLen; x++) {
			// sourceLen now counts blocks, not bytes. The extra v skips the D block, so x = 0
			// starts at offset 64.
			sourceOffset = x * v + v;			
			System.arraycopy(ivBlock, sourceOffset, tempArray1, 0, v);
			BigInteger tempBigInt = new BigInteger(1, tempArray1);
			tempBigInt = bint.add(tempBigInt);
			tempArray2 = tempBigInt.toByteArray();
			// toByteArray returns v+1 bytes when there is a carry or a sign byte. Dropping the
			// first byte keeps the low v bytes.
			if (tempArray2.length > v) {
				System.arraycopy(tempArray2, 1, ivBlock, sourceOffset, v);
			} else {
				// A shorter result is right-aligned and left-padded with zeros, so every block
				// stays v bytes.
				if (tempArray2.length < v) {
					System.arraycopy(tempArray2, 0, ivBlock,
				        	         sourceOffset + v - tempArray2.length, tempArray2.length);
					for (int i = 0; i < v - tempArray2.length; i++)
			            ivBlock[sourceOffset + i] = 0;
				} else {
			        System.arraycopy(tempArray2, 0, ivBlock, sourceOffset, v);
				}
		    }
		}
	}
	return derivedKeyMaterial;
	}
}
