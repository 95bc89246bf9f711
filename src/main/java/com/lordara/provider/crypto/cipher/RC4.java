package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.CipherSpi;
import com.lordara.cryptox.NoSuchPaddingException;

import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
RC4 encryption (a stream cipher).

* stream cipher: output bytesize depends on input bytesize (output == input)
* "getOutputSize(int)" returns inLen.
* RC4 DOES NOT have final block. So, doFinal works just like update.
* RC4 DOES NOT have any block size ( all ECB, CBC, CFB, OFB modes are same)
* modes and paddings are not supported
*
*/
public class RC4 extends CipherSpi {
	
	// state table, key, indexes.
	private int[] state = new int[256];
	/**
	 * Raw key bytes from the last init. The key must be non-empty, since the schedule takes i %
	 * key.length.
	 */
	private byte[] key;
	/**
	 * i and j are the stream indices shared by initState and nextKeyByte. temp is only scratch
	 * space for swaps.
	 */
	private int i, j, temp;
	
	/* initialize the S-Box with key */
	private void initState() {
		int keyT[] = new int[256];
		// Key bytes repeat to fill 256 entries: a 5-byte key gives keyT = k0..k4, k0..k4, and so
		// on.
		for (i = 0; i < 256; i++) {
			state[i] = i;
			keyT[i] = (key[i % key.length] & 0xff);
		}
		
		i = 0;
		j = 0;
		while (i < 256) {
			j = (j + state[i] + keyT[i]) % 256;
			temp = state[i];
			state[i] = state[j];
			state[j] = temp;
			
			i++;
		}
		temp = 0; // j = i = temp = 0;
		// Both indices restart at 0 so the key stream begins from the freshly mixed table.
		j = i = temp;
	}
	
	/* get the next key byte in key stream */
	private byte nextKeyByte() {
		i = (i + 1) % 256;
		j = (j + state[i]) % 256;
		temp = state[i];
		state[i] = state[j];
		state[j] = temp;
		return (byte)(state[((state[i] + state[j]) % 256)]);
	}
	
	
	@Override
	protected int getBlockSize() {
		return 1;
	}
	
	
	@Override
	protected int getOutputSize(int inputLen) {
		return inputLen;
	}
	
	
	// input bytesize and output bytesize are the same always.
	@Override
	protected int update(
		byte input[], int inputOffset, int inputLen,
		byte output[], int outputOffset)
	{
		// This local i hides the field i that nextKeyByte advances. The two must stay separate, or
		// the key stream breaks.
		int i = inputOffset;
		
		while (i < inputOffset + inputLen) {
			output[outputOffset] = (byte) (nextKeyByte() ^ input[i++]);
			outputOffset++;
		}
		return inputLen; // return size unchanged
	}
	
	@Override
	protected void init(
		int opmode, Key key,
		AlgorithmParameters params, SecureRandom sr) throws InvalidKeyException
	{
		engineInit(opmode,key,sr);
	}
	
	@Override
	protected void init(int opmode, Key key, SecureRandom sr) {
		this.key = key.getEncoded();
		// Each init rebuilds the table and so restarts the stream. opmode is ignored because
		// encryption and decryption are the same XOR.
		initState();
	}
	
	@Override
	protected void init(
		int opmode, Key key,
		AlgorithmParameterSpec params, SecureRandom sr) throws InvalidKeyException
	{
		engineInit(opmode, key, sr);
	}
	
	@Override
	protected void setMode(String mode)
	throws NoSuchAlgorithmException
	{
		throw new NoSuchAlgorithmException("No mode nedded for RC4");
	}
	
	@Override
	protected byte[] update(byte input[], int inputOffset, int inputLen)
	{
		byte result[] = new byte[inputLen];
		for (int k = 0; k < inputLen; k++) {
			result[k] = (byte) (nextKeyByte() ^ (input[k + inputOffset]));
		}
		return result;
	}
	
	
	@Override
	protected int doFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
		// There is no final block and no reset, so the stream continues from where update left
		// off.
		return update(input, inputOffset, inputLen, output, outputOffset);
	}
	
	
	@Override
	protected void setPadding(String padding) throws NoSuchPaddingException {
		throw new NoSuchPaddingException("No padding nedded for RC4");
	}
	
	@Override
	protected byte[] getIV2() {
		return null;
	}
	
	
	@Override
	protected AlgorithmParameters getParameters() {
		return null;
	}
	
	
	@Override
	protected byte[] doFinal(byte[] input, int inputOffset, int inputLen) {
		return engineUpdate(input, inputOffset, inputLen);
	}
	
}
