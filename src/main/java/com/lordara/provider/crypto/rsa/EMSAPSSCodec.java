package com.lordara.provider.crypto.rsa;

import com.lordara.cryptox.util.Hex;

import java.security.MessageDigest;

/**
 * EMSA-PSS encoding and verification. MGF1 uses the same digest as the message hash.
 */
public class EMSAPSSCodec implements Cloneable{
	boolean debug = false;
	MessageDigest digest = null;
	int hashLength = -1; // octet

	public EMSAPSSCodec(MessageDigest digest) 
	{	
		this.digest = digest;
		hashLength = digest.getDigestLength();
	}

	private boolean arraysEqual(byte[] b1, byte[] b2) 
	{
		boolean equal = false;

		if (b1.length == b2.length) 
		{
			equal = true;

			for (int i=0; i< b1.length; i++) 
			{
				if (b1[i] != b2[i]) 
				{
					equal = false;
					break;
				}
			}
		}
		return equal;
	}

	/**
	 * Fills mask with MGF1 output generated from source
	 */
	public final void fillMask (byte[] source, int sourceOffset, int sourceLength,
		byte[]mask, int maskOffset, int maskLength) 
	{
		// The counter is appended as 4 big-endian bytes. With SHA-1 and maskLength 50, counters 0,
		// 1 and 2 supply 20, 20 and 10 bytes. A maskLength of 0 writes nothing.
		int counter = 0;
		int tLength = 0;
		byte[] c = new byte[4];

		byte[] hash;

		if (mask.length < maskOffset + maskLength)
			throw new RuntimeException("MGF1: too small mask");

		while (tLength < maskLength ) 
		{
			c[0] = (byte)((counter >> 24) & 0xff);
			c[1] = (byte)((counter >> 16) & 0xff);
			c[2] = (byte)((counter >> 8) & 0xff);
			c[3] = (byte)(counter & 0xff);

			// The reset discards any state left in the shared digest.
			digest.reset();

			digest.update(source, sourceOffset, sourceLength);
			digest.update(c);  

			hash = digest.digest(); 

			if (hashLength + tLength <= maskLength) 
			{
				// not truncated
				System.arraycopy(hash, 0, mask, maskOffset + tLength, hashLength);
				tLength += hashLength;
			}
			else 
			{
				System.arraycopy(hash, 0, mask, maskOffset + tLength, maskLength - tLength);
				tLength = maskLength;
			}
			counter++;
		}
	}

	public boolean verify(byte[] mHash, byte[] EM, int emBits, int sLen) 
	{
		byte[] mask;
		byte[] salt;
		byte[] H2;
		int i=0,j=0;

		if (sLen < 0) throw new IllegalArgumentException("sLen");

		if (debug) System.out.println("INICrypto-EMSAPSSCodec.decode.mHash : " + Hex.toHexString(mHash));
		if (debug) System.out.println("INICrypto-EMSAPSSCodec.decode.EM : " + Hex.toHexString(EM));

		// check length
		if (hashLength != mHash.length) 
			throw new IllegalArgumentException("wrong hash");

		// There must be room for H, the salt, the 0x01 byte and the trailer. With 32-byte hash and
		// salt, emBits must be at least 521.
		if (emBits < hashLength * 8 + sLen * 8 + 9) 
			throw new IllegalArgumentException("decoding error");

		// Rounds up to whole octets, so emBits 1023 gives emLen 128.
		int emLen = (emBits + 7) / 8; // octet length

		// The trailer must be 0xbc. The unused top 8*emLen - emBits bits of EM[0] must be zero,
		// which is the top bit for emBits 1023.
		if (((EM[EM.length-1] & 0xff) != 0xbc) ||      // 8 bit
			(( (EM[0] & 0xff) & (0xff << (8-(8*emLen-emBits))) ) != 0)) // 8 - (8 * emLen - emBits) bit
			return false;

		// let maskedDB be the leftmost emLen - hashLength - 1 octets of EM
		// and H be the next hashLength octets respectively.
		byte[] maskedDB = new byte[emLen - hashLength - 1];
		byte[] H = new byte[hashLength];

		System.arraycopy(EM, 0, maskedDB, 0, emLen - hashLength - 1);
		System.arraycopy(EM, emLen - hashLength - 1, H, 0, hashLength);

		if (debug) System.out.println("INICrypto-EMSAPSSCodec.decode.H : " + Hex.toHexString(H));
		if (debug) System.out.println("INICrypto-EMSAPSSCodec.decode.DB : " + Hex.toHexString(maskedDB));

		// create dbMask of length (emLen - hashLength - 1) octets
		mask = createMask(H, 0, H.length, maskedDB.length);

		if (debug) System.out.println("INICrypto-EMSAPSSCodec.decode.dbMask : " + Hex.toSeparatedHex(mask, ' '));

		// DB = maskedDB xor dbMask
		for (i=0; i<maskedDB.length ; i++) 
		{
			maskedDB[i] = (byte) (maskedDB[i] ^ mask[i]);
		}

		// set the leftmost 8emLen - emBits bits of the leftmost octet in DB to zero.
		maskedDB[0] = (byte) (maskedDB[0] & (0xff >>> (8 * emLen - emBits)));

		if (debug) System.out.println("INICrypto-EMSAPSSCodec.decode.db : " + Hex.toSeparatedHex(maskedDB, ' '));

		// If the emLen - hashLen - sLen - 2 leftmost octets of DB are not
        // zero or if the octet at position emLen - hashLen - sLen - 1 (the
        // leftmost position is 'position 1') does not have hexadecimal value
        // 0x01, output "inconsistent" and stop.
		for (i=0; i < emLen - hashLength - sLen - 2; i++) {
			// All padding octets before the 0x01 must be zero.
			if (maskedDB[i] != 0) return false;
		}
		// i now indexes the 0x01 separator, at emLen - hashLength - sLen - 2.
		if (maskedDB[i++] != 1) return false;

		// Let salt be the last slen octets of DB.
		salt = new byte[sLen];
		System.arraycopy(maskedDB, maskedDB.length - sLen, salt, 0, sLen);

		if (debug) System.out.println("INICrypto-EMSAPSSCodec.decode.salt : " + Hex.toSeparatedHex(salt, ' '));

		// m1 = 0x00 00 00 00 00 00 00 00 || mHash || salt ; the concatente
		digest.reset();
		// The eight zero octets form the fixed prefix of M'.
		for (j=0;j<8;j++) digest.update((byte) 0);
		digest.update(mHash, 0, hashLength);
		digest.update(salt, 0, sLen);
		H2 = digest.digest(); 

		if (debug) System.out.println("INICrypto-EMSAPSSCodec.decode.H  : " + Hex.toHexString(H));
		if (debug) System.out.println("INICrypto-EMSAPSSCodec.decode.H0 : " + Hex.toHexString(H2));

		return arraysEqual(H, H2);
	}

	public byte[] createMask(byte[] source, int sourceOffset, int sourceLength, int maskLength)
	{

		byte[] mask = new byte[maskLength];
		fillMask(source, sourceOffset, sourceLength, mask, 0, maskLength);
		return mask;
	}


	/**
	 * return EM
	 */
	public byte[] encode(byte[] mHash, int emBits, byte[]salt) throws CloneNotSupportedException
	{
		byte[] mask=null;
		byte[] db, em;
		int i=0, j=0;

		if (debug) System.out.println("INICrypto-EMSAPSSCodec.encode.mHash : " + Hex.toHexString(mHash));
		if (debug) System.out.println("INICrypto-EMSAPSSCodec.encode.salt : " + Hex.toHexString(salt));

		// The salt length sets sLen. An empty salt is accepted.
		int sLen = salt.length;

		if (hashLength != mHash.length) 
			throw new IllegalArgumentException("wrong hash");

		if (emBits < hashLength * 8 + sLen * 8 + 9) 
			throw new IllegalArgumentException("encoding error");

		int emLen = (emBits + 7) / 8; // octet length

		// let m1 = 0x00 00 00 00 00 00 00 00 || mHash || salt ; the concatente
		// of two strings of 0x00 octets, the hash, and the salt

		for (j=0;j<8;j++) digest.update((byte) 0);
		digest.update(mHash, 0, hashLength);
		digest.update(salt, 0, salt.length);
        byte[] H = digest.digest(); 

		if (debug) System.out.println("INICrypto-EMSAPSSCodec.encode.H : " + Hex.toHexString(H));

		// create DB of length (emLen - hashLength - 1) octets
		// DB = PS||01||salt ; where PS is a string of ps zero octets
		db = new byte[emLen - sLen - hashLength - 2 + 1 + sLen]; 
		// db is emLen - hashLength - 1 bytes long. For emLen 128, a 32-byte hash and a 32-byte
		// salt, db is 95 bytes, 0x01 sits at index 62 and the salt fills 63..94.
		db[emLen - sLen - hashLength - 2 ] = (byte)0x1;
		System.arraycopy(salt, 0, db, emLen - sLen - hashLength - 1, sLen);

		if (debug) System.out.println("INICrypto-EMSAPSSCodec.encode.DB : " + Hex.toSeparatedHex(db, ' '));

		// create dbMask of length (emLen - hashLength - 1) octets
		mask = createMask(H, 0, H.length, db.length);

		if (debug) System.out.println("INICrypto-EMSAPSSCodec.encode.dbMask : " + Hex.toSeparatedHex(mask, ' '));

		// maskedDB = DB xor dbMask

		for (i=0; i<db.length ; i++) {
			db[i] = (byte) (db[i] ^ mask[i]);
		}

		// set the leftmost 8emLen - emBits bits of the leftmost octet in DB to zero.
		db [0] = (byte) (db[0] & (0xff >>> (8 * emLen - emBits)));

		em = new byte[emLen];	

		// EM = maskedDB || H || 0xbc

		System.arraycopy(db, 0, em, 0, emLen - hashLength - 1);
		System.arraycopy(H, 0, em, emLen - hashLength - 1, hashLength);
		// Trailer octet that verify checks.
		em[emLen - 1] = (byte)0xbc;


		if (debug) System.out.println("INICrypto-EMSAPSSCodec.encode.EM : " + Hex.toHexString(em));

		return em;
	}

	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		// The digest is cloned so the copies never share hashing state. debug is not carried over.
		return new EMSAPSSCodec((MessageDigest) this.digest.clone());
	}
}
