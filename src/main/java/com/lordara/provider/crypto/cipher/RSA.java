/*
 * Implements RSA encryption and decryption as a provider cipher engine, with PKCS#1 v1.5 padding
 * (block types 1 and 2), two OAEP layouts, raw blocks, and an auto-detecting unpad mode. init
 * records the mode, key and optional OAEP parameters, then setKey derives blockSize, the modulus
 * length in bytes. update keeps any partial block in buffer and passes whole blocks to cryptBlock
 * or decryptBlock; doFinal drains that buffer together with the last input and also handles a
 * short tail block. The OAEP routines pick a digest, store its name and length in hashAlgorithm
 * and digestLength, and then call generateMask, whose mgf1 reads those fields, so the order of
 * those steps matters.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.CipherSpi;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.ShortBufferException;
import com.lordara.cryptox.util.Hex;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.md.SHA256;
import com.lordara.provider.crypto.spec.RSAOAEPParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

public class RSA extends CipherSpi {
    /**
     * Name of the digest that mgf1 looks up; each OAEP routine overwrites it with the digest named
     * in oaepParams before it generates any mask.
     */
    private String hashAlgorithm = "SHA256";
    /**
     * Modulus length in bytes, set by setKey; a 2048-bit modulus gives (2048+7)/8 = 256.
     */
    int blockSize = 0;
    /**
     * Current RSA key; setKey replaces it, and cryptBlock and decryptBlock branch on whether it is
     * a public or private key.
     */
    public Key key = null;
    /**
     * Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE as passed to init; getBlockSize, getOutputSize,
     * update and doFinal choose their path from it.
     */
    protected int opmode = 0;
    /**
     * Count of valid leading bytes in buffer, always below one block because update keeps only the
     * remainder.
     */
    protected int bufferedLength = 0;
    /**
     * Carries input bytes between update calls that did not fill a whole block; ensureBuffer sizes
     * it to getBlockSize().
     */
    protected byte buffer[] = null;
    /**
     * Padding code: setPadding assigns 0 for PKCS1, 1 for OAEP and OAEP21, 2 for none, 3 for
     * auto-detect and 4 for OAEP20.
     */
    int paddingType = 0;
    /**
     * Randomness given to init; the OAEP encoders create one lazily when it is null, while
     * pkcs1PadRandom always makes its own.
     */
    protected SecureRandom random = null;
    /**
     * Set only when init receives an RSAOAEPParameterSpec; supplies the digest name and an
     * optional fixed seed. An init without such a spec leaves the earlier value in place.
     */
    protected RSAOAEPParameterSpec oaepParams = null;
    /**
     * Length of the OAEP digest, written by the OAEP routines and by mgf1; it stays 0 until one of
     * them runs.
     */
    public int digestLength=0;

    private static final BigInteger ONE = BigInteger.valueOf(1);
    /**
     * When true, the OAEP routines print intermediate buffers as hex to standard output.
     */
    private boolean debug = false;

    /**
     * Defaults to PKCS#1 v1.5 padding in ECB; setPadding and setMode accept these literal values,
     * so the caught exceptions are not raised.
     */
    public RSA() {
        try {
            setPadding("PKCS1Padding");
            setMode("ECB");
        } catch(NoSuchPaddingException ne) {
        }catch(NoSuchAlgorithmException ne) {
        }
    }

    /**
     * Guesses the padding of a decrypted block whose leading zero byte was dropped by toByteArray.
     * It returns "1.5" only when the block starts with 0x02, a zero separator follows at least 8
     * padding bytes, and the data length fits k. With k = 256 and a 255-byte block whose separator
     * is at 200: ps_len = 199, d_len = 54, and 256 - 199 - 3 = 54, so it returns "1.5". Anything
     * else counts as OAEP "2.1".
     */
    private String detectPkcs1Version (byte [] b) {
        if (b[0] == (byte)0x02) {
            int seppos;
            for (seppos = 1; seppos < b.length && b[seppos] != 0; seppos++);
            int k = engineGetBlockSize();
            int ps_len = seppos - 1;
            int d_len = b.length - seppos - 1;

            if (seppos < b.length && ps_len >= 8 && d_len == k - ps_len - 3)
                return "1.5";
        }
        return "2.1";
    }

    /**
     * Computes enc^d mod n with the Chinese Remainder Theorem: separate exponentiations mod p and
     * mod q, then Garner recombination using u, the inverse of q mod p.
     */
    private final BigInteger crtDecrypt(BigInteger enc){
        RSAPrivateCrtKey pkey =(RSAPrivateCrtKey)key;
        BigInteger d = pkey.getPrivateExponent();
        BigInteger p = pkey.getPrimeP();
        BigInteger q = pkey.getPrimeQ();
        BigInteger p1 = pkey.getPrimeExponentP();
        BigInteger q1 = pkey.getPrimeExponentQ();
        BigInteger u = pkey.getCrtCoefficient();

        BigInteger emodp        = enc.mod(p);
        BigInteger emodq        = enc.mod(q);
        // The exponent is reduced mod p-1 and q-1 so the two modPow calls work with smaller
        // exponents; by Fermat's theorem the result is unchanged.
        BigInteger dmodp        = d.mod(p.subtract(ONE));
        BigInteger dmodq        = d.mod(q.subtract(ONE));
        BigInteger pEnc         = emodp.modPow(dmodp, p);
        BigInteger qEnc         = emodq.modPow(dmodq, q);
        BigInteger result        = null;

        // result = qEnc + q * (((pEnc - qEnc) mod p) * u mod p); this value is congruent to pEnc
        // mod p and to qEnc mod q. When the two halves agree the difference is zero, so qEnc alone
        // is the answer.
        if (!pEnc.equals(qEnc)) {
            result = (pEnc.subtract(qEnc));
            result = result.mod(p);
            result = result.multiply(u);
            result = result.mod(p);
            result = result.multiply(q);
            result = result.add(qEnc);
        }
        else
            result = qEnc;

        BigInteger n = pkey.getModulus();
        BigInteger e = pkey.getPublicExponent();
        // Checks the CRT result by raising it to e mod n and comparing with the input; on mismatch
        // it recomputes directly with d over n. The check is skipped when e is absent or not
        // positive.
        if (e != null && e.signum() > 0 && !result.modPow(e, n).equals(enc.mod(n)))
            result = enc.modPow(d, n);

        return result;
    }

    /**
     * XORs len bytes into byte3. The output may be the same array at the same offset as an input,
     * as the OAEP encoders use it, because each byte is read before it is written.
     */
    private final void xorBytes(byte byte1[], int idx1, byte byte2[], int idx2, byte byte3[], int idx3, int len)  {
        for(int i = 0; i < len; i++)
            byte3[idx3 + i] = (byte)((byte1[idx1 + i] ^ byte2[idx2 + i]) & 0xff);
    }

    /**
     * ORs together the XOR of every byte pair instead of stopping at the first difference, so all
     * len bytes are always examined.
     */
    private final boolean regionsEqual(byte byte1[], int idx1, byte byte2[], int idx2, int len)  {
        int diff = 0;
        for (int i = 0; i < len; i++)
            diff |= byte1[idx1 + i] ^ byte2[idx2 + i];
        return diff == 0;
    }

    /**
     * OAEP decoding for padding code 4: em is maskedSeed (h bytes) followed by maskedDB, with no
     * leading zero byte. It unmasks the seed, then DB, checks the label hash, and returns the
     * bytes after the 0x01 separator.
     */
    private byte[] oaepDecode(byte em[], int emOff, int emLen, byte label[]) throws BadPaddingException {
        int dbMaskLength;
        MessageDigest digest = new SHA256();

        // A configured digest replaces the default SHA-256, and hashAlgorithm is updated so that
        // mgf1 masks with the same digest.
        if (oaepParams != null) {
        	try {
        		hashAlgorithm = oaepParams.getDigestName(); 
                digest = MessageDigest.getInstance(hashAlgorithm, LordaraProvider.providerName);
        	} catch(Exception e) {
                throw new RuntimeException("지원하지 않는 알고리즘입니다: "+oaepParams.getDigestName(), e);
            }
        }

        digestLength = digest.getDigestLength();

        // em must hold at least the masked seed and the label hash, 2h bytes; with SHA-256 that is
        // 64.
        if (emLen < 2 * digestLength)
        	throw new BadPaddingException(" OAEPDecode:decoding error:length");
  
        // The seed mask comes from the masked DB (everything after the first h bytes), mirroring
        // the last masking step of oaepEncode.
        byte seedMask[] = generateMask(em, emOff + digestLength, emLen - digestLength, digestLength);
        byte seed[] = new byte[seedMask.length];

        xorBytes(em, emOff, seedMask, 0, seed, 0, seed.length);

        dbMaskLength = emLen - digestLength;

        // With the seed recovered, the DB mask covers all emLen - h bytes of maskedDB.
        byte dbMask[] = generateMask(seed, 0, seed.length, dbMaskLength);
        byte DB[] = new byte[emLen - digestLength];
        
        xorBytes(em, emOff + digestLength, dbMask, 0, DB, 0, DB.length);

        digest.reset();

        byte lHash[];
	    try {
            // A null label is hashed as the empty byte array, as the encoders do.
            if(label == null)
                digest.update("".getBytes());
            else
                digest.update(label);
            lHash = digest.digest();
            } catch(Exception e) {
            	throw new RuntimeException("failed EME_OAEPDecode cause of SHA1", e); 
            }
	  

        // bad collects every failure without branching: a label-hash mismatch, a nonzero non-0x01
        // byte before the separator, or no separator at all.
        int bad = regionsEqual(lHash, 0, DB, 0, lHash.length) ? 0 : 1;
        int index = 0;
        int found = 0;
        for (int i = digestLength; i < DB.length; i++) {
            int b = DB[i] & 0xff;
            // isOne is 1 exactly when b is 0x01, because only then is (b^1)-1 negative; isZero is
            // likewise 1 only for b = 0.
            int isOne = ((b ^ 0x01) - 1) >>> 31;
            int isZero = (b - 1) >>> 31;
            // -(1) is all ones, so index takes i only at the first 0x01; after found is set, the
            // term is 0 and index stays fixed.
            index |= -(isOne & (found ^ 1)) & i;
            bad |= (found ^ 1) & (isZero ^ 1) & (isOne ^ 1);
            found |= isOne;
        }
        bad |= found ^ 1;

        if (bad != 0)
            throw new BadPaddingException(" OAEPDecode:decoding error");

        // With h = 32, DB of 223 bytes and the separator at 100, the message is the 122 bytes from
        // 101 to 222.
        byte ret[] = new byte[DB.length - index - 1];
        System.arraycopy(DB, index + 1, ret, 0, ret.length);

        return ret;
    }

    // PKCS#1 decoding routine (type 2).
    private final byte[] pkcs1UnpadType2(byte data[], int pos, int len) throws BadPaddingException {
		
    	// Input comes from toByteArray, which drops the leading 0x00, so a valid block has exactly
    	// blockSize - 1 bytes, 255 for a 2048-bit key, and at least 11 bytes.
    	if (len - 1 < 10 || len != blockSize - 1) {
    		throw new BadPaddingException(" EME_PKCS1v1_5Decode: decoding error");
    	}

        // bad is 0 only when the first byte is 0x02; later checks OR more failure bits into it.
        int bad = (data[0] & 0xff) ^ 0x02;
        int sep = 0;
        // Records the first zero byte in sep without branching: noSep is 1 while sep is still 0,
        // and (sep | -sep) >>> 31 is 1 exactly when sep is nonzero.
        for (int i = pos + 1; i < len; i++) {
            int isZero = ((data[i] & 0xff) - 1) >>> 31;
            int noSep = ((sep | -sep) >>> 31) ^ 1;
            sep |= -(isZero & noSep) & i;
        }
        // A sep that is still 0 means no separator was found.
        bad |= ((sep | -sep) >>> 31) ^ 1;
        // Padding bytes run from pos+1 to sep-1; a sep below pos+9 means fewer than 8 of them, and
        // the negative difference sets the sign bit.
        bad |= (sep - (pos + 9)) >>> 31;

        if (bad != 0) {
            throw new BadPaddingException(" EME_PKCS1v1_5Decode: decoding error");
        }

        // The message starts just after the separator; with len 255 and sep 200, 54 bytes are
        // returned.
        int index = sep + 1;

        byte ret[] = new byte[len - index];
        System.arraycopy(data, index+pos, ret, 0, ret.length);

        return ret;
    }

    // PKCS#1 padding routine (type 2).
    private final byte[] pkcs1PadRandom(byte data[], int pos, int len, int blocksize) {
        // blocksize here is blockSize - 1, so the limit 255 - 10 = 245 for a 256-byte modulus
        // matches the blockSize - 11 that getBlockSize reports for encryption.
        if(len > blocksize - 10) {
            throw sneakyThrow(new IllegalBlockSizeException( "EME_PKCS1v1_5Encode: message too long"));
        }

        // Builds the full modulus-length block 0x00 0x02 PS 0x00 M, starting with random bytes
        // everywhere and then overwriting the fixed positions.
        byte ret[] = new byte[ 1+blocksize];

        // A fresh SecureRandom is used here, not the random field given to init.
        SecureRandom random = new SecureRandom();
        random.nextBytes(ret);

        // Setting the low bit guarantees that no padding byte is zero, so the first zero after the
        // header is always the separator.
        for(int i = 2; i < blocksize - len; i++) {
            // padding bytes must be non-zero
            ret[i] |= 0x01;
        }

        ret[0] = 0;
        ret[1] = 2;
        // With blocksize 255 and len 100: PS fills indices 2 to 154, the separator sits at 155,
        // and the message fills 156 to 255 of the 256-byte block.
        ret[blocksize - len] = 0;
        System.arraycopy(data, pos, ret, ret.length - len, len);
        return ret;
    }

    // PKCS#1 padding routine (type 1).
    private final byte[] pkcs1PadType2(byte data[], int pos, int len, int blocksize) {
        // The same length limit as the random variant applies.
        if(len > blocksize - 10)
            throw new RuntimeException(" EME_PKCS1v1_5Encode: message too long");
        byte ret[] = new byte[1 + blocksize];
        // Fills the padding with 0xFF bytes, giving the deterministic layout 0x00 0x01 FF..FF 0x00
        // M that cryptBlock uses with a private key.
        for(int i = 2; i < blocksize - len; i++) {
            ret[i] = -1;
        }
        ret[0] = 0;
        ret[1] = 1;
        ret[blocksize - len] = 0;
        System.arraycopy(data, pos, ret, ret.length - len, len);
        return ret;
    }

    // PKCS#1 decoding routine (type 1).
    private final byte[] pkcs1UnpadType1(byte data[],
	       int pos, int len) throws BadPaddingException {
		
    	// Needs at least 11 bytes; the leading 0x00 was already dropped by toByteArray, so the
    	// block must begin with 0x01.
    	if (len - 1 < 10) {
    		throw new BadPaddingException(" EME_PKCS1v1_5Decode: decoding error(1)");
    	}
		
    	if (data[0] != 1) {
    		throw new BadPaddingException(" EME_PKCS1v1_5Decode: decoding error(2)");
    	}

        int index = pos + 1;
        // Skips the run of 0xFF padding bytes.
        for(; index < len && data[index] == (byte)0xff; index++);

        // Rejects the block if the run reaches the end, ends on a byte other than 0x00, or has
        // fewer than 8 bytes.
        if (len == index || data[index] != 0 || index - pos - 1 < 8) {
            throw new BadPaddingException(" EME_PKCS1v1_5Decode: decoding error: 0x00 ");
        }


        index = index + 1;

        byte ret[] = new byte[len - index];
        System.arraycopy(data, index+pos, ret, 0, ret.length);

        return ret;
    }

        /**
         * OAEP encoding for padding code 4: produces shortkeyLen + 1 bytes laid out as seed,
         * pHash, PS, 0x01 and the message, with no leading zero byte, then masks the DB part and
         * the seed. cryptBlock passes blockSize - 2, so the output is one byte shorter than the
         * modulus.
         */
        private final byte[] oaepEncode(byte msg[], int startOffset, int msgLen, byte P[], int shortkeyLen){
         MessageDigest digest = new SHA256();

         // As in decoding, a configured digest replaces SHA-256 and is recorded for mgf1.
         if (oaepParams != null) {
                try {
            		hashAlgorithm = oaepParams.getDigestName(); 
                   digest = MessageDigest.getInstance(hashAlgorithm, LordaraProvider.providerName);
               } catch(Exception e) {
                   throw new RuntimeException("지원하지 않는 알고리즘입니다: "+oaepParams.getDigestName(), e);
               }
           }

         digestLength = digest.getDigestLength();

         // With blockSize 256 and h = 32, shortkeyLen is 254 and the message may be at most 190
         // bytes.
         if(msgLen > shortkeyLen - digestLength*2)
             throw new RuntimeException(" OAEPEncode:message too long");

         if(shortkeyLen < digestLength*2+1 )
             throw new RuntimeException(" OAEPEncode:key size too small");

         // PS pads DB to full length; a 190-byte message gives 254 - 190 - 64 = 0 bytes, and 32 +
         // 32 + 0 + 1 + 190 = 255.
         byte PS[] = new byte[shortkeyLen - msgLen - 2*digestLength];
         for(int i = 0; i < PS.length; i++)
             PS[i] = 0;

         byte ret[] = new byte[shortkeyLen + 1];
         byte pHash[];
         try {
             if(P == null)
                 digest.update("".getBytes());
             else
                 digest.update(P);

             pHash = digest.digest();

             System.arraycopy(pHash, 0, ret, digestLength, digestLength);
         } catch(Exception e) {
             throw new RuntimeException(e.getMessage());
         }

         byte seed[] = new byte[digestLength];
         // A seed supplied in the parameters is used as is, which makes the output repeatable;
         // otherwise h random bytes are drawn.
         if(oaepParams != null) {
             if(oaepParams.getSeed() == null) {
                 if(random == null)
                     random = new SecureRandom();
                 random.nextBytes(seed);
             } else {
                 seed = oaepParams.getSeed();
             }
         } else {
             if(random == null)
                 random = new SecureRandom();
             random.nextBytes(seed);
         }
         System.arraycopy(seed, 0, ret, 0, seed.length);

         System.arraycopy(PS, 0, ret, 2*digestLength, PS.length);
         ret[2*digestLength+PS.length] = 0x01;

         System.arraycopy(msg, startOffset, ret, 2*digestLength+PS.length+1, msgLen);


         if (debug) {
        	 System.out.println("ret : " + Hex.toHexString(ret));
        	 System.out.println("dbMaskLength: "+(shortkeyLen - digestLength));
         }
         
         // The DB mask covers everything after the seed, shortkeyLen - h + 1 bytes (223 in the
         // example), and is XORed in place.
         byte dbMask[] = generateMask(seed, 0, seed.length, shortkeyLen - digestLength+1);

         if (debug)
        	 System.out.println("dbMask: " + Hex.toHexString(dbMask));

         xorBytes(ret, digestLength, dbMask, 0, ret, digestLength, dbMask.length);

         if (debug)
        	 System.out.println("maskDB: " + Hex.toHexString(ret));
         
         // The seed mask is derived from the already masked DB, so the decoder can undo the steps
         // in reverse order.
         byte seedMask[] = generateMask(ret, digestLength, shortkeyLen - digestLength+1, digestLength);
         if (debug)
        	 System.out.println("seedMask: " + Hex.toHexString(seedMask));
         
         xorBytes(ret, 0, seedMask, 0, ret, 0, seedMask.length);

         if (debug)
        	 System.out.println("encode-EM: " + Hex.toHexString(ret));
         
         return ret;
    }


    /**
     * OAEP encoding for padding codes 1 and 5: produces shortkeyLen + 1 bytes laid out as 0x00,
     * maskedSeed and maskedDB, where DB = lHash, PS, 0x01 and the message. cryptBlock passes
     * blockSize - 1, so the output spans the whole modulus.
     */
    private final byte[] oaepEncodeV2(byte msg[], int startOffset, int msgLen, byte label[], int shortkeyLen) {
    	MessageDigest digest = new SHA256();

         if (oaepParams != null) {
                try {
                	String hashAlg = oaepParams.getDigestName(); 
                	if (debug)
                		System.out.println("hashAlg: "+hashAlg);
             		hashAlgorithm = hashAlg;
                    digest = MessageDigest.getInstance(hashAlg, LordaraProvider.providerName);
               } catch(Exception e) {
                   throw new RuntimeException("지원하지 않는 알고리즘입니다: "+oaepParams.getDigestName(), e);
               }
           }

         digestLength = digest.getDigestLength();

         // The limit shortkeyLen - 2h - 1 is 255 - 64 - 1 = 190 for a 256-byte modulus with
         // SHA-256, the same as getBlockSize reports.
         if(msgLen > shortkeyLen - 2*digestLength - 1)
             throw new RuntimeException(" OAEPEncode:message too long");

         if(shortkeyLen < digestLength*2+1 )
             throw new RuntimeException(" OAEPEncode:key size too small");

         int psbytes, temp;
   		 temp = 2*digestLength;
   		 // For a 100-byte message, PS = 255 - 100 - 64 - 1 = 90, and DB = 32 + 90 + 1 + 100 = 223
   		 // = shortkeyLen - h.
   		 psbytes = shortkeyLen - msgLen - temp - 1;

         byte PS[] = new byte[psbytes];
         for(int i = 0; i < PS.length; i++)
             PS[i] = 0;

         byte ret[] = new byte[shortkeyLen + 1];
         byte pHash[];
         try {
             if(label == null)
                 digest.update("".getBytes());
             else
                 digest.update(label);

             pHash = digest.digest();

             System.arraycopy(pHash, 0, ret, 1+digestLength, digestLength);
         } catch(Exception e) {
             throw new RuntimeException(e.getMessage());
         }

         byte seed[] = new byte[digestLength];
         if(oaepParams != null) {
             if(oaepParams.getSeed() == null) {
                 if(random == null)
                     random = new SecureRandom();
                 random.nextBytes(seed);
             } else {
            	 seed = oaepParams.getSeed();
             }
         } else {
             if(random == null)
                 random = new SecureRandom();
             random.nextBytes(seed);
         }
         // The leading zero byte keeps the encoded integer below the modulus; the seed follows at
         // offset 1.
         ret[0] = 0x00;
         System.arraycopy(seed, 0, ret, 1, seed.length);

         System.arraycopy(PS, 0, ret, 2*digestLength+1, PS.length);
         ret[2*digestLength+1+PS.length] = 0x01;

         System.arraycopy(msg, startOffset, ret, 2*digestLength+2+PS.length, msgLen);
         if (debug)
        	 System.out.println("ret: " + Hex.toHexString(ret));

         // DB starts at 1 + h and is masked in place with shortkeyLen - h bytes derived from the
         // seed.
         byte dbMask[] = generateMask(seed, 0, seed.length, shortkeyLen - digestLength);
         xorBytes(ret, 1+digestLength, dbMask, 0, ret, 1+digestLength, dbMask.length);

         // The seed mask is derived from the masked DB and applied to the seed at offset 1.
         byte seedMask[] = generateMask(ret, 1+digestLength, shortkeyLen - digestLength, digestLength);
         xorBytes(ret, 1, seedMask, 0, ret, 1, seedMask.length);

         if (debug)
        	 System.out.println("encode-EM: " + Hex.toHexString(ret));
         return ret;
	}

    /**
     * Returns the block size of this rsa
     */
    @Override
    public int getBlockSize() {
        // In encrypt mode this is the largest plaintext per RSA block; in decrypt mode it is the
        // ciphertext block length. update, doFinal and ensureBuffer all chunk data by this value.
        if (paddingType == 0) {
            if (opmode == Cipher.DECRYPT_MODE) {
                return blockSize;
            }
            else {
                // PKCS#1 v1.5 needs 11 bytes of overhead, so a 256-byte modulus carries 245 bytes.
                return blockSize - 11;
            }
        }

        if (paddingType == 1) {
            if (opmode == Cipher.DECRYPT_MODE) {
                return blockSize;
            }
            else {
                // OAEP overhead is 2h + 2, so with SHA-256 a 256-byte modulus carries 190 bytes;
                // the digest length is looked up fresh because digestLength may not be set yet.
                return blockSize - 2 - 2 * oaepDigestLength();
            }
        }

	    if (paddingType == 2) {
	        return blockSize;
	    }

        return blockSize;
    }

    /**
     * Returns the output buffer size needed for the given input length.
     */
    @Override
    public int getOutputSize(int inputLen) {
        // Counts buffered bytes plus the new input against the current block size.
        int blockLen = getBlockSize();
        int paddingLen = 0;
        int totalLen = getBufferedLength() + inputLen;

        if (paddingType == 0) {
            paddingLen = 11;
        } else if (paddingType == 1) {
            // Reads the digestLength field, which holds whatever the last OAEP or mgf1 call left.
            paddingLen = digestLength * 2 + 2;
        }

        if (opmode == Cipher.DECRYPT_MODE) {
            // Decryption yields at most blockLen - paddingLen bytes per complete block; 512
            // ciphertext bytes with a 256-byte block and PKCS#1 give 2 * 245 = 490.
            return (blockLen - paddingLen) * (totalLen / blockLen);
        }
        // Encryption rounds up to whole blocks of modulus size; 300 bytes with a 245-byte
        // plaintext block give 2 * 256 = 512.
        return (totalLen + blockLen - 1) / blockLen * blockSize;
    }

    /**
     * Processes the full blocks of the buffered and given data.
     */
    @Override
    public int update(byte[] input, int inputOffset, int inputLen, byte[] output,
	int outputOffset) throws ShortBufferException {
        int outputLen = 0;
        int bufferLen = getBufferedLength();
        // buf joins the leftover bytes and the new input, so blocks can span update calls.
        byte[] buf = new byte[inputLen+bufferLen];

        drainBuffer(buf,0);
        System.arraycopy(input, inputOffset, buf, bufferLen, inputLen);

        // This local block size shadows the field: in encrypt mode it is the plaintext size per
        // block, not the modulus length.
        int blockSize = getBlockSize();
        int r = buf.length%blockSize;
        int len = buf.length;
        // Keeps the trailing r bytes for the next call; with block size 245, 100 buffered and 400
        // new bytes, 490 are processed and 10 are kept.
        System.arraycopy(buf, len - r, buffer, 0, r);
        bufferedLength = r;

        try {
            int end = len - r;
            if (opmode == Cipher.ENCRYPT_MODE) {
                outputLen = 0;
                for(int i = 0; i < end; i += blockSize) {
                    outputLen += cryptBlock(buf, i, blockSize, output, outputOffset+outputLen);
                }
            } else if (opmode == Cipher.DECRYPT_MODE) {
                outputLen = 0;
                for(int i = 0; i < end; i += blockSize) {
                    outputLen += decryptBlock(buf, i, blockSize, output, outputOffset+outputLen);
                }
            }
            return outputLen;
        } catch(Exception e) {
            // block and padding errors arrive undeclared from cryptBlock and decryptBlock
            if (e instanceof IllegalBlockSizeException || e instanceof BadPaddingException)
                throw new ShortBufferException(e.getMessage());
            throw e;
        }
    }

    /**
     * Initialize rsa cipher.
     * @param int        The operation mode.
     * @param Key        The cipher key.
     * @param AlgorithmParameters The algorithm parameter.
     * @param SecureRandom    The source of randomness.
     */
    @Override
    public void init(int opmode, Key key, AlgorithmParameters parameters,
	SecureRandom random) {
        // Any failure to extract an RSAOAEPParameterSpec is treated as having no parameters.
        AlgorithmParameterSpec spec = null;
        if (parameters != null) {
            try {
                spec = parameters.getParameterSpec(RSAOAEPParameterSpec.class);
            } catch(Exception e) {
                spec = null;
            }
        }
        init(opmode, key, spec, random);
    }

    /**
     * Initialize rsa cipher.
     * @param int    The operation mode.
     * @param Key    The cipher key.
     * @param SecureRandom    The source of randomness.
     */
    @Override
    public void init(int opmode, Key key, SecureRandom random) {
        // An InvalidAlgorithmParameterException from the spec-based init is rethrown as an
        // InvalidKeyException without declaring it.
        try {
            init(opmode, key, (AlgorithmParameterSpec)null, random);
        } catch(Exception ie) {
            if (ie instanceof InvalidAlgorithmParameterException)
                throw sneakyThrow(new InvalidKeyException("InvalidAlgorithmParameterException: "+ie.getMessage()));
            throw ie;
        }
    }

    //java.security.spec.AlgorithmParameterSpec 가 Marker인터페이스인로 모두 받아서다음과 같이 캐스팅함.
    @Override
    public void init(int opmode, Key key, AlgorithmParameterSpec params,
	SecureRandom random)  {

        // opmode must be stored before setKey, which reads it to reject public-key OAEP decryption
        // and private-key OAEP encryption.
        this.opmode = opmode;
        this.random = random;
        this.key = key;

        if(params == null || !(params instanceof RSAOAEPParameterSpec))
            setKey(key);
        else {
            this.oaepParams = (RSAOAEPParameterSpec)params;
            if(debug){
            	System.out.println("paramAlg: "+oaepParams.getDigestName());
            	System.out.println("paramSeed: "+ Hex.toHexString(oaepParams.getSeed()));
            }
            
            setKey(key);
         }
    }

    /**
     * This method sets cryptographic mode. rsa only uses ECB mode.
     * @param cryptographic mode string
     */
    @Override
    public void setMode(String mode) throws NoSuchAlgorithmException {
		// Only "ECB" and the empty string are accepted.
		if (!( (mode.equals("ECB")) ||( mode.equals("")))) {
        	throw new NoSuchAlgorithmException("RSA only uses ECB mode. Cannot use: " + mode);
		}
    }

    /**
     * Copies the buffered bytes to dst and empties the buffer; ensureBuffer may first reallocate
     * the buffer and reset the count if the block size has changed.
     */
    protected void drainBuffer(byte[] dst, int dstOffset) {
    	ensureBuffer();
        System.arraycopy(buffer, 0, dst, dstOffset, bufferedLength);
        bufferedLength = 0;
    }

    /**
     * MGF1 mask generation: fills len bytes of mask with Hash(seed || C) for C = 0, 1, 2, ...,
     * where C is a 4-byte big-endian counter, truncating the last hash.
     */
    public final void mgf1(byte seed[], int startIdx, int seedLen, byte mask[], int maskOffset, int len) {
        MessageDigest digest = new SHA256();

        try {
            // Looks up the digest named by hashAlgorithm under a fixed provider name; if the
            // lookup fails, digest still holds the SHA256 instance made on the first line.
            digest = MessageDigest.getInstance(hashAlgorithm, "Lordara");
        } catch (Exception e) {
        	if (digest == null) {
        		try {
        			digest = new SHA256();
        		} catch(Exception e1) {
        			throw new RuntimeException("지원하지 않는 알고리즘입니다: "+hashAlgorithm, e1);
        		}
        	}
        }

        int i = 0;
        byte used[] = new byte[4];

        if(mask.length < maskOffset + len) {
           throw new RuntimeException("MGF1: too small mask");
        }

        byte hash[];
        do {
            // Stops once i full hashes cover len; on the first pass i is 0, so the current
            // digestLength does not matter there.
            if(i * digestLength >= len)
                break;

            used[0] = (byte)(i >> 24 & 0xff);
            used[1] = (byte)(i >> 16 & 0xff);
            used[2] = (byte)(i >> 8 & 0xff);
            used[3] = (byte)(i & 0xff);
            digest.reset();
            try {
                digest.update(seed, startIdx, seedLen);
                digest.update(used);

                hash = digest.digest();
            } catch(Exception e) {
            	throw new RuntimeException("failed MGF1 cause of SHA256", e );

            }
            // digestLength is refreshed from the digest that was actually used before the offsets
            // are computed.
            digestLength = digest.getDigestLength();

            // With len 223 and h 32, passes 0 to 5 copy 32 bytes each, pass 6 copies 223 - 192 =
            // 31, and pass 7 exits.
            if(digestLength + i * digestLength <= len) {
                System.arraycopy(hash, 0, mask, i * digestLength + maskOffset, digestLength);
            } else {
                System.arraycopy(hash, 0, mask, i * digestLength + maskOffset, len - i * digestLength);
            }
            i++;
        } while(true);
    }

    /**
     * Process single update.
     * @param byte[] The input buffer of data to be encrypted/decrypted.
     * @param int  The offset in input in bytes.
     * @param int  The length of data to be encrypted/decrypted in bytes.
     * @return byte[]  The new buffer with data already processed.
     */
    @Override
    public byte[] update(byte[] in, int inOffset, int inLen) {
        // Sizes the output with getOutputSize, runs the array-based update, then trims the result
        // to the byte count it reported.
        byte out[] = new byte[getOutputSize(inLen)];

    	int n = 0;
        try {
        	n = update(in, inOffset, inLen, out, 0);
        } catch(ShortBufferException se) {
        	// The checked ShortBufferException is rethrown without declaring it.
        	throw sneakyThrow(se);
        }
        
        if (n < out.length) {
            byte tmp[] = new byte[n];
            System.arraycopy(out, 0, tmp, 0, n);
            out = tmp;
        }

        return out;
    }

    /**
     * Returns a new maskLen-byte MGF1 mask of the given seed range, using the digest currently in
     * hashAlgorithm.
     */
    public byte[] generateMask (byte[] seed, int startIdx, int seedLen, int maskLen) {
    	byte[] mask = new byte[maskLen];
    	mgf1(seed, startIdx, seedLen, mask, 0, maskLen);
    	return mask;
    }

    /**
     * This method returns the key size in bytes for the specified key.
     * @param Key  The key length specified in % of 8 bytes
     */
    @Override
    public int getKeySize(Key key) throws InvalidKeyException {
            // Returns the modulus length in bytes, rounded up; a 2047-bit modulus gives (2047+7)/8
            // = 256.
            int bitLength = 0;

            if(key instanceof RSAPublicKey)
               bitLength = ((RSAPublicKey)key).getModulus().bitLength();
            else if (key instanceof RSAPrivateKey)
               bitLength = ((RSAPrivateKey)key).getModulus().bitLength();
            else
               throw new InvalidKeyException();
            bitLength += 7;
            return bitLength / 8;
    }

    /**
     * This does not encrypt any more bytes.
     * @param byte[] The buffer in which encrypted bytes are to be stored.
     * @param int  The offset in output bytes to start at.
     * @return int The number of output bytes.
     */
    @Override
    public int doFinal(byte[] input, int inputOffset, int inputLen, byte[] output,
	int outputOffset) {
        int outputLen = 0;
        int bufferLen = getBufferedLength();
        byte[] buf = new byte[bufferLen+inputLen];
        // Read before draining, so it reflects the current mode's block size: plaintext size when
        // encrypting, modulus size when decrypting.
        int blockSize = getBlockSize();

        drainBuffer(buf,0);

		if (inputLen > 0) {
        	System.arraycopy(input, inputOffset, buf, bufferLen, inputLen);
		}

        if (opmode == Cipher.ENCRYPT_MODE) {
            int i = 0;
            // Full plaintext blocks are encrypted first, then any remainder r as a shorter final
            // block; with r = 0 no extra block is made, so empty input gives no output.
            int r  = buf.length%blockSize;

            for(i = 0; i < buf.length-r; i+=blockSize) {
    	  		outputLen += cryptBlock(buf, i, blockSize, output,outputOffset+outputLen);
           	}

            if ( r >0 ) { // it needs padding or nopadding mode
	            outputLen += cryptBlock(buf,i, r, output,outputOffset+outputLen);
            }
        } else if (opmode == Cipher.DECRYPT_MODE) {
            // Decryption walks the data in blockSize steps, and decryptBlock rejects any chunk
            // that is not exactly one block.
            for(int i = 0; i < buf.length;i += blockSize) {
				outputLen += decryptBlock(buf,i,blockSize,output,outputOffset+outputLen);
            }
        }

        return outputLen;
    }


    /**
     * This method sets padding type. rsa supports pkcs #1 padding
     * @param String padding type string
     * @exception NoSuchPaddingException: given padding not supported
     */
    @Override
    public void setPadding(String padding) throws NoSuchPaddingException {
    	// Maps padding names to paddingType; "OAEPPadding" and "OAEP21Padding" both select the
    	// same OAEP layout (code 1).
    	if (padding.equals("PKCS1Padding")) {
    		paddingType = 0;
    	} else if(padding.equals("OAEPPadding")) {
    		paddingType = 1;
    	} else if(padding.equals("NoPadding")) {
    		paddingType = 2;
    	} else if(padding.equals("AutoPadding")) {
    		paddingType = 3;
    	} else if(padding.equals("OAEP21Padding")) {
    		paddingType = 1;
    	} else if(padding.equals("OAEP20Padding")) {
    		paddingType = 4;
    	} else {
    		throw new NoSuchPaddingException("Unsupported padding "+  padding);
    	}
    }

    /**
     * Returns Initial Vector. In RSA case, it returns null.
     */
    @Override
    public byte[] getIV2() {
        // RSA here has no IV.
        return null;
    }

    /**
     * This does not encrypt any more bytes.
     * @param byte[] The input buffer of data to be encrypted/decrypted.
     * @param int  The offset in input in bytes.
     * @param int  The length of data to be encrypted/decrypted in bytes.
     */
    @Override
    public byte[] doFinal(byte[] in, int inOffset, int inLen) {
        // Same pattern as the array-returning update: allocate getOutputSize, run the array-based
        // doFinal, then trim.
        byte[] tmp = new byte[getOutputSize(inLen)];
        int m = doFinal(in,inOffset,inLen,tmp,0);

        if (m < tmp.length) {
            byte[] out = new byte[m];
            System.arraycopy(tmp, 0, out, 0, m);
            tmp = out;
        }

        return tmp;
    }


    /**
     * Encrypts a block of this rsa cipher
     */
    protected final int cryptBlock(byte in[], int inOffset, int inLen, byte out[],
	int outOffset) {
        // Pads and transforms one block. With a public key it pads (PKCS#1 type 2, OAEP, or none)
        // and computes m^e mod n. With a private key it uses type 1 padding or none and computes
        // m^d, by CRT when possible. It always writes and returns blockSize bytes.
        byte cryp[] = null;
        byte[] padded = null;
		BigInteger n = null;
        BigInteger crypt = null;

        if(key instanceof RSAPublicKey) {
   			if (paddingType == 0) {
          		padded = pkcs1PadRandom(in, inOffset, inLen, blockSize - 1);
    	    } else if ((paddingType == 1) || (paddingType == 5)) {
        		// Codes 1 and 5 use oaepEncodeV2 with blockSize - 1, which yields a full
        		// blockSize-byte block starting with 0x00.
        		padded = oaepEncodeV2(in, inOffset, inLen, null,  blockSize - 1);
			} else if (paddingType == 4) {
    			// Code 4 uses oaepEncode with blockSize - 2, which yields blockSize - 1 bytes and
    			// no leading zero.
    			padded = oaepEncode(in, inOffset, inLen, null,  blockSize - 2);
			} else if (paddingType == 2) {
        		padded = new byte[inLen];
        		System.arraycopy(in, inOffset, padded, 0, inLen);
    		}

            n = ((RSAPublicKey)key).getModulus();
            BigInteger e = ((RSAPublicKey)key).getPublicExponent();
            // The sign argument of 1 reads the bytes as an unsigned magnitude, so a leading 0x00
            // or a set top bit does not change the value.
            BigInteger bp = new BigInteger(1, padded);	
            crypt = bp.modPow(e,n);
        } else {
        	if (paddingType == 0) {
            	padded = pkcs1PadType2(in,inOffset,inLen, blockSize-1);
        	} else if (paddingType == 2) {
        		padded = new byte[inLen];
        		System.arraycopy(in, inOffset, padded, 0, inLen);
        	}

        	n = ((RSAPrivateKey)key).getModulus();
        	BigInteger d = ((RSAPrivateKey)key).getPrivateExponent();
        	BigInteger bp = new BigInteger(1, padded);	//padding 처리.
            if (key instanceof RSAPrivateCrtKey)
                crypt = crtDecrypt(bp);
            else
                crypt = bp.modPow(d,n);
        }

        // toByteArray returns the minimal signed form: up to blockSize + 1 bytes with a sign byte,
        // or fewer when the value has leading zeros.
        cryp = crypt.toByteArray();

        // if length is larget than blocksize return byte_array offseted
        // bigInteger structure is pushed out to byte as little as possible
        if(cryp.length > blockSize) {
            System.arraycopy(cryp, cryp.length - blockSize, out, outOffset, blockSize);
            return blockSize;
        }else {
            // Shorter results are right-aligned and left-padded with zeros to keep the fixed block
            // length.
            for(int i = outOffset; i < blockSize+outOffset-cryp.length; i++)
                out[i] = 0;

            System.arraycopy(cryp, 0, out, blockSize+outOffset-cryp.length, cryp.length);

            return blockSize;
        }

    }

    /**
     * Get parameters of this rsa
     */
    @Override
    public AlgorithmParameters getParameters() {
        // Always null, even when OAEP parameters were given to init.
        return null;
    }

    /**
     * Checks the key against the OAEP mode rules and derives blockSize from the modulus bit
     * length.
     */
    protected void setKey(Key key) {
        int bitLength = 0;

        if(key instanceof RSAPublicKey) {
        	// OAEP decryption is only allowed with a private key, and OAEP encryption only with a
        	// public key.
        	if (paddingType == 1 && opmode == Cipher.DECRYPT_MODE) {
                throw new IllegalArgumentException("can't Decrypt by public key on OAEPPadding");
            }
            bitLength =((RSAPublicKey)key).getModulus().bitLength();
        } else if(key instanceof RSAPrivateKey) {
        	if (paddingType == 1 && opmode == Cipher.ENCRYPT_MODE) {
        		throw new IllegalArgumentException("can't Encrypt by private key on OAEPPadding");
        	}
            bitLength = ((RSAPrivateKey)key).getModulus().bitLength();
		} else if(key instanceof RSAPrivateCrtKey) {
        	if (paddingType == 1 && opmode == Cipher.ENCRYPT_MODE) {
        		throw new IllegalArgumentException("can't Encrypt by private key on OAEPPadding");
        	}
            bitLength = ((RSAPrivateCrtKey)key).getModulus().bitLength();
       }

        bitLength  += 7;     // round up to nearest byte.
        // A 2048-bit modulus gives 2055 / 8 = 256 bytes.
        blockSize = bitLength/8;
        this.key = key;
    }

    /**
     * Decrypts a block of this rsa cipher
     */
    protected final int decryptBlock(byte in[], int inOffset, int inLen, byte out[], int outOffset) {
      try {

		// Each ciphertext block must be exactly the modulus length.
		if (inLen != blockSize) {
			throw sneakyThrow(new IllegalBlockSizeException( "Check input length before performing RSA!!!!"));
		}

		BigInteger n = null;
        BigInteger crypt = null;
        
        // A public key recovers private-key output (c^e mod n); a private key undoes public-key
        // encryption (c^d mod n, by CRT when possible).
        if(key instanceof RSAPublicKey) {
            n = ((RSAPublicKey)key).getModulus();
            BigInteger e = ((RSAPublicKey)key).getPublicExponent();
            byte decr[] = new byte[inLen];
            System.arraycopy(in, inOffset, decr, 0, inLen);
            BigInteger bp = new BigInteger(1, decr);
            crypt = bp.modPow(e,n);
        } else {
            n = ((RSAPrivateKey)key).getModulus();
            BigInteger d = ((RSAPrivateKey)key).getPrivateExponent();
            byte decr[] = new byte[inLen];
            System.arraycopy(in, inOffset, decr, 0, inLen);
            BigInteger bp = new BigInteger(1, decr);
            if (key instanceof RSAPrivateCrtKey)
                crypt = crtDecrypt(bp);
            else
                crypt = bp.modPow(d,n);
        }

		// toByteArray drops leading zero bytes, so a PKCS#1 block arrives without its 0x00 and
		// begins with 0x01 or 0x02.
		byte[] tmp = crypt.toByteArray();
	    byte[] bb = null;
	    
	    // decrypt and skip the padding
	    if(key instanceof RSAPublicKey) {
	        if (paddingType == 0) {
		    	bb = pkcs1UnpadType1(tmp, 0, tmp.length);
		    	System.arraycopy(bb, 0, out, outOffset, bb.length);
	        }else if (paddingType == 2) {
	        	// Without padding, the recovered bytes are copied exactly as toByteArray returned
	        	// them.
	        	System.arraycopy(tmp, 0, out, outOffset, tmp.length);
	        	return inLen;
	    	} else {
		        throw new IllegalArgumentException( "inappropriate key:" + key.toString());
	    	}

	    } else if(key instanceof RSAPrivateKey) {
		    if (paddingType == 0) {
		    	bb = pkcs1UnpadType2(tmp, 0, tmp.length);
		    	System.arraycopy(bb, 0, out, outOffset, bb.length);
		    	}
		     else if ((paddingType == 1) || (paddingType == 5)) {

		        // The OAEP decoders expect exactly blockSize - 1 bytes, the block minus its
		        // leading zero: shorter values are left-padded with zeros, and a longer value
		        // keeps its last blockSize - 1 bytes.
		        byte[] oaep_tmp = new byte[blockSize-1];
		        if (((blockSize-1) - tmp.length) > 0) {
		        	System.arraycopy(tmp, 0, oaep_tmp, (oaep_tmp.length - tmp.length), tmp.length );
		        } else {
			        System.arraycopy(tmp, tmp.length-oaep_tmp.length, oaep_tmp, 0, oaep_tmp.length);
		        }

		        bb = oaepDecodeLogged(oaep_tmp, 0, oaep_tmp.length, null);
	            System.arraycopy(bb, 0, out, outOffset, bb.length);

	    	} else if (paddingType == 4) {

		        // Code 4 blocks were encoded as blockSize - 1 bytes with no leading zero, so the
		        // same alignment gives oaepDecode its full input.
		        byte[] oaep_tmp = new byte[blockSize - 1];
		        if (((blockSize - 1) - tmp.length) > 0) {
		        	System.arraycopy(tmp, 0, oaep_tmp, (oaep_tmp.length - tmp.length), tmp.length );
		        } else {
		        	System.arraycopy(tmp, tmp.length-oaep_tmp.length, oaep_tmp, 0, oaep_tmp.length);
		        }

		        bb = oaepDecode(oaep_tmp, 0, oaep_tmp.length, null);
	            System.arraycopy(bb, 0, out, outOffset, bb.length);

	    	} else if (paddingType == 2) {
	        	System.arraycopy(tmp, 0, out, outOffset, tmp.length);
	        	return tmp.length;

	        } else if (paddingType == 3) {
	            // Auto mode chooses between PKCS#1 v1.5 and OAEP by the block's shape, as
	            // detectPkcs1Version describes.
	            String version = detectPkcs1Version(tmp);
	            if (version.equals("1.5")){
			    	bb = pkcs1UnpadType2(tmp, 0, tmp.length);
			    	System.arraycopy(bb, 0, out, outOffset, bb.length);
	            } else if (version.equals("2.1")) {
			        byte[] oaep_tmp = new byte[blockSize-1];
			        if (((blockSize-1) - tmp.length) > 0 ) {
			        	System.arraycopy(tmp, 0, oaep_tmp, (oaep_tmp.length - tmp.length), tmp.length );
			        }
			        else {
		        		System.arraycopy(tmp, tmp.length-oaep_tmp.length, oaep_tmp, 0, oaep_tmp.length);
			        }

			        bb = oaepDecodeLogged(oaep_tmp, 0, oaep_tmp.length, null);
			        System.arraycopy(bb, 0, out, outOffset, bb.length);
		    	}
	        } else {
		        throw new IllegalArgumentException(  "inappropriate key:" + key.toString());
	    	}
	    }

	    // Returns the length of the recovered message written to out.
	    return bb.length;
      } catch(BadPaddingException e) {
          // The checked BadPaddingException escapes undeclared; update turns it into
          // ShortBufferException.
          throw sneakyThrow(e);
      }
    }

    /**
     * OAEP decoding for padding codes 1, 3 and 5; it works like oaepDecode but requires at least
     * 2h + 1 bytes, room for the separator, and prints DB in debug mode.
     */
    private byte[] oaepDecodeLogged(byte em[], int emOff, int emLen, byte labelP[]) throws BadPaddingException{
        int dbMaskLength;
        MessageDigest digest = new SHA256();

        if (oaepParams != null) {
            try {
            	hashAlgorithm = oaepParams.getDigestName(); 
                digest = MessageDigest.getInstance(hashAlgorithm, LordaraProvider.providerName);
            } catch(Exception e) {
                throw new RuntimeException("지원하지 않는 알고리즘입니다: "+oaepParams.getDigestName(), e);
            }
        }

        digestLength = digest.getDigestLength();

        // With SHA-256, em must be at least 65 bytes.
        if (emLen < 2 * digestLength + 1)
        	throw new BadPaddingException(" OAEPDecode:decoding error:length");

        byte seedMask[] = generateMask(em, emOff + digestLength, emLen - digestLength, digestLength);
        byte seed[] = new byte[seedMask.length];

        xorBytes(em, emOff, seedMask, 0, seed, 0, seed.length);

        dbMaskLength = emLen - digestLength;

        byte dbMask[] = generateMask(seed, 0, seed.length, dbMaskLength);
        byte DB[] = new byte[emLen - digestLength];

        xorBytes(em, emOff + digestLength, dbMask, 0, DB, 0, DB.length);

        digest.reset();

        byte lHash[];
	    try {
	        if(labelP == null)
	            digest.update("".getBytes());
	        else
	            digest.update(labelP);
	        lHash = digest.digest();
        } catch(Exception e) {
        	throw new RuntimeException("failed EME_OAEPDecode cause of hash", e); 
        }

        // Label-hash check and separator scan are the same branch-free logic as in oaepDecode:
        // index marks the first 0x01 after the hash, and any other nonzero byte before it sets
        // bad.
        int bad = regionsEqual(lHash, 0, DB, 0, lHash.length) ? 0 : 1;
        int index = 0;
        int found = 0;
        for (int i = digestLength; i < DB.length; i++) {
            int b = DB[i] & 0xff;
            int isOne = ((b ^ 0x01) - 1) >>> 31;
            int isZero = (b - 1) >>> 31;
            index |= -(isOne & (found ^ 1)) & i;
            bad |= (found ^ 1) & (isZero ^ 1) & (isOne ^ 1);
            found |= isOne;
        }
        bad |= found ^ 1;

        if (bad != 0)
            throw new BadPaddingException(" OAEPDecode:decoding error");

        byte ret[] = new byte[DB.length - index - 1];
        System.arraycopy(DB, index + 1, ret, 0, ret.length);

        if (debug)
	        System.out.println("decode-DB: " + Hex.toSeparatedHex(DB, ' '));
	        
        return ret;
    }

    protected void ensureBuffer() {
        // Reallocates when the block size changes, for example after init switches the mode or
        // key, which drops any buffered bytes.
        if (buffer == null || buffer.length != getBlockSize()) {
            buffer = new byte[getBlockSize()];
            bufferedLength = 0;
        }
    }

    protected int getBufferedLength() {
        // Ensures the buffer matches the current block size before reporting the count, since a
        // reallocation resets it to 0.
        ensureBuffer();
        return bufferedLength;
    }

    /**
     * Returns the OAEP digest length without changing hashAlgorithm or digestLength, so
     * getBlockSize can report the OAEP limit before any encoding has run.
     */
    private int oaepDigestLength() {
        if (oaepParams == null)
            return new SHA256().getDigestLength();
        try {
            return MessageDigest.getInstance(oaepParams.getDigestName(), LordaraProvider.providerName).getDigestLength();
        } catch(Exception e) {
            throw new RuntimeException("지원하지 않는 알고리즘입니다: "+oaepParams.getDigestName(), e);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception is thrown unchanged without being
        // declared; the RuntimeException return type lets callers write throw sneakyThrow(...) so
        // the compiler sees that control ends there.
        throw (T) thrown;
    }

}
