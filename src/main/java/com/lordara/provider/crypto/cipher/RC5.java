package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.spec.RC5ParameterSpec;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class RC5 extends BlockCipher {

	public RC5() {
		super();
		// The default block is two 4-byte words. The spec init resets the block size from the
		// chosen word size.
		setBlockSize(8);
	}
	
	/**
	 * The word size must be a power of two, because rotation amounts are taken as value &
	 * (wordSize - 1).
	 */
	protected short wordSize = 32;		// word bit-size : 16, 32, 64
	protected short bytesPerWord = 4;
	
	protected short rounds = 12;		// number of rounds : 1, ..., 255
	protected int version;
	
	final long p16 = 0xB7E1;			// magic #1 when wordsize == 16
	final long q16 = 0x9E37;			// magic #2 when wordsize == 16
	final long p32 = 0xB7E15163L;		// magic #1 when wordsize == 32
	final long q32 = 0x9E3779B9L;		// magic #2 when wordsize == 32
	final long p64 = 0xB7E151628AED2A6BL;	// magic: Natural Log Constant (e) when wordsize == 64
	final long q64 = 0x9E3779B97F4A7C15L;	// mangic: Golden Ratio (Phi) when wordsize == 64
	
	final long mask16 = 0xFFFF;			// 0000 0000 0000 0000 1111 1111 1111 1111
	final long mask32 = 0xFFFFFFFFL;		// 0000 0000 0000 0000 ... 1111 1111 1111 1111
	final  long mask64 = 0xFFFFFFFFFFFFFFFFL;	// 1111 1111 1111 1111 ... 1111 1111 1111 1111
	
	// Until a spec init sets them, the magic values and mask match the default 32-bit words.
	protected long magicP = p32;
	protected long magicQ = q32;
		
	protected long wordMask = mask32;
	protected long[] keyTable;
	
	protected byte[] iv = null;
	
	static Class rc5ParameterSpecClass;
	
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
	long readWord(byte[] data, int offset) {
		long result = 0;
		for( int i=0; i<this.bytesPerWord; i++ ) {
			// Words are read little-endian: bytes 01 02 03 04 read as 0x04030201 for 4-byte words.
			result += (long)(data[i+offset]&0xFF)<<(8*i);
		}
		return result;
	}
	
	void writeWord( long data, byte[] target, int offset ) {
		for( int i=0; i<this.bytesPerWord; i++ ) {
			target[i+offset] = (byte)((data >>> (8*i)) & 0xFF);
		}
	}
	
	@Override
	protected int encryptBlock(final byte[] src, final int srcOffset, final int srcLen, final byte[] tgt, final int tgtOffset)
	{
		
		long a = readWord(src, srcOffset);
		long b = readWord(src, srcOffset + bytesPerWord);
		// These sums may exceed the word size. They are masked when copied into A and B.
		a += keyTable[0];
		b += keyTable[1];
		
		long A = a & wordMask;
		long B = b & wordMask;
		long t, u;
		
		for (int round=1; round<=rounds; round++) {
			t = A^B;
			// For a zero rotation the right shift is by the full word size. That gives 0 for 16 or
			// 32 bits; for 64 bits Java reduces the shift to 0, so the OR still gives t.
			u = t<<(B & (wordSize-1));
			// A = ROTL(A ^ B, B) + S[2*round];
			A = (((	u	| (t>>>(wordSize - (B & (wordSize-1))))    ) & wordMask) + keyTable[2*round]) & wordMask;
			
			t = B^A;
			u = t<<(A & (wordSize-1));		// bit shift <<
			//B = ROTL(B ^ A, A) + S[2*round+1];
			B = (( ( u | (t>>>(wordSize - (A & (wordSize-1))))  ) & wordMask ) + keyTable[2*round+1]) & wordMask;
		}
		
		// a = A, b = B
		a = A;
		b = B;
		
		/* write registers to target block */
		writeWord( a, tgt, tgtOffset );
		writeWord( b, tgt, tgtOffset + bytesPerWord);
		
		return bytesPerWord * 2;
	}

	@Override
	protected void initKey(final Key key) {
		final byte[] keyBytes = key.getEncoded();
		short dataLen = (short) keyBytes.length;
		
		// Step 1
		short wlen = (short) ((dataLen != 0) ? ((dataLen + bytesPerWord - 1)/bytesPerWord) : 1);
		// An empty key still gets one zero word. For example, a 10-byte key with 4-byte words
		// gives wlen 3 and a 12-byte zero-padded copy.
		long[] L = new long[wlen];
		// zero-pad the key to whole words
		byte[] paddedKey = new byte[wlen * bytesPerWord];
		System.arraycopy(keyBytes, 0, paddedKey, 0, dataLen);
		
		// Step 2
		L[0] = 0;
		// Words are read little-endian from the padded copy, so a short last word has zero high
		// bytes.
		for (int i=0; i<dataLen; i+=bytesPerWord) {
			L[i/bytesPerWord] = readWord(paddedKey, i);
		}
		
		// Step 3
		// get necessary key-words
		short wkeyLen = (short) ((rounds+1)*2);
		// The table holds two key words per round plus two for the initial additions, so 12 rounds
		// need 26.
		keyTable = new long[wkeyLen];
		
		keyTable[0] = magicP;
		for (int i=1; i<wkeyLen; i++) {
			keyTable[i] = (keyTable[i-1] + magicQ) & wordMask;
		}
		
		// Step 4
		int i = 0;
		int j = 0;
		long A, B;
		A = B = 0;
		long t1, t2;
		short mixLen = wkeyLen >= wlen ? wkeyLen : wlen;
		// Mixing runs three times over the longer of the two tables: 26 key words and 3 key words
		// give 78 steps.
		for (int t = 0; t < 3*(mixLen); t++) {
			// A = S[i] = ROTL(S[i] + A + B , 3);
			t1 = (A + keyTable[i] + B)&wordMask;
			// This is a fixed left rotation by 3 within the word.
			A = ((t1<<3) | (t1>>>(wordSize - (3 & (wordSize - 1))))) & wordMask;
			keyTable[i] = A;
			//B = L[j] = ROTL(L[j] + A + B, A + B);
			t1 = (L[j] + A + B)&wordMask;
			t2 = (t1<<((A + B) & (wordSize - 1)));
			B = ( t2 | (t1>>>(wordSize - ((A + B) & (wordSize-1)))) ) & wordMask;
			L[j] = B;
			i = (short) ((i + 1) % wkeyLen);
			j = (short) ((j + 1) % wlen);
		}
		
	}

	@Override
	protected int decryptBlock(final byte[] src, final int srcOffset, final int srcLen, final byte[] tgt, final int tgtOffset)
	{
		/* read register from source block */
		long a = readWord( src, srcOffset );
		long b = readWord( src, srcOffset + bytesPerWord );
		
		long A = a;
		long B = b;
		long t, u;
		
		// Encryption is undone with the rounds in reverse order: subtract the key word, rotate
		// right, then XOR.
		for (int round=rounds; round>=1; round--) {
			//t = (B - S[2*round + 1]) mod 2^w;
			t = (B - keyTable[2*round+1]) &wordMask;
			u = t>>>(A & (wordSize-1));
			//B = ROTR(t, A)  ^ A;
			B = ((	(t<<(wordSize - (A & (wordSize-1)))) | u  ) ^ A) & wordMask;
			//t = (A - S[2*round]) mod 2^w;
			t = ((A)&wordMask) - keyTable[2*round];
			t &= wordMask;
			u = t>>>(B & (wordSize-1));
			//A = ROTR(t, B)  ^  B;
			A = (( (t<<(wordSize - (B & (wordSize-1)))) | u  ) ^ B) & wordMask;
			A &= wordMask;
			B = B&wordMask;
		}
		
		// A = (A - S[0]) mod 2^w, B = (B - S[1]) mod 2^w
		a = (A - keyTable[0]) &wordMask;
		b = (B - keyTable[1]) &wordMask;
		
		/* write registers to target block */
		writeWord( a, tgt, tgtOffset );
		writeWord( b, tgt, tgtOffset + bytesPerWord);
		
		return bytesPerWord * 2;
	}
	
	@Override
	protected byte[] engineGetIV() {
		// iv stays null until an init supplies an IV or draws a random one.
		return iv == null ? null : iv.clone();
	}
	
	@Override
	protected void engineInit( final int opmode, final Key key, final AlgorithmParameters params, final SecureRandom r )
	throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		// With null params, p stays null and the spec overload below rejects it.
		AlgorithmParameterSpec p = null;
		
		// check mode
		if (params!=null) {
			// get parameter object
			try {
				Class rc5ParameterSpecClass;
				// The spec class is looked up by name on first use and cached in the static field.
				if (RC5.rc5ParameterSpecClass == null)
					rc5ParameterSpecClass = RC5.rc5ParameterSpecClass = RC5.classForName ("com.lordara.cryptox.spec.RC5ParameterSpec");
				else rc5ParameterSpecClass = RC5.rc5ParameterSpecClass;		 
				final Object o = params.getParameterSpec(rc5ParameterSpecClass);
				p = (AlgorithmParameterSpec)o;
			} catch (Exception e) {
				throw new InvalidAlgorithmParameterException("Couldn't get RC5ParameterSpec: "+e);
			}
		}
		
		// engine init
		engineInit(opmode, key, p, r);
	}
	
	@Override
	protected void engineInit(final int opmode, final Key key, final SecureRandom r)
	throws InvalidKeyException
	{
		try
		{
			super.engineInit(opmode, key, (AlgorithmParameterSpec)null, r);
		} catch (InvalidAlgorithmParameterException ignore) {}
		// This path takes no parameters: the base init gets a null spec, its parameter error is
		// dropped, and a random IV of one block is drawn.
		iv = new byte [ engineGetBlockSize() ];		// set default iv
		r.nextBytes( iv );
	}
	
	@Override
	public void engineInit(final int opmode, final Key key, AlgorithmParameterSpec params, final SecureRandom r)
	throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		// get parameter object
		RC5ParameterSpec p;
		if (!(params instanceof RC5ParameterSpec)) {
			throw new InvalidAlgorithmParameterException("RC5ParameterSpec only");
		}
		// A null IV in the spec leaves any earlier iv in place. Rounds, word size, masks and magic
		// values must be set before the key table is built, because initKey reads them.
		p = (RC5ParameterSpec)params;
		
		// initialize algorithm values
		rounds = (short) p.getRounds();
		version = p.getVersion();
		// rounds and version are already overwritten when this throws.
		if (version != 16) throw new InvalidAlgorithmParameterException("RC5 version 0x10 only, not "+version);
		wordSize = (short) p.getWordSize();
		// A block is two words, so 32-bit words give 4-byte words and 8-byte blocks.
		bytesPerWord = (short) (wordSize / 8);
		this.setBlockSize(
			(  bytesPerWord ) * 2
		);
		// Word sizes up to 16 use the 16-bit constants, sizes up to 32 use the 32-bit ones, and
		// anything larger uses the 64-bit ones.
		if (wordSize <= 16) { magicP = p16; magicQ = q16; wordMask = mask16; }
		else if (wordSize <= 32) { magicP = p32; magicQ = q32; wordMask = mask32; }
		else { magicP = p64; magicQ = q64; wordMask = mask64; }
		
		// get iv.
		if (p.getIV() != null)
			iv = p.getIV().clone();
		
		// do base init with null parameter
		super.engineInit(opmode, key, (AlgorithmParameterSpec)null, r);
	}
}
