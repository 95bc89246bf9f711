/*
 * Implements cipher feedback mode on top of the block cipher passed to the constructor, which
 * turns it into a stream cipher through the StreamWrapper hooks. Each call encrypts the current iv
 * with the wrapped cipher's doFinal to get a keystream block and XORs that block with the input.
 * The ciphertext bytes are then passed to shiftInByte or shiftInBytes. Both encryption and
 * decryption pass ciphertext there, never plaintext, so the two sides feed the same bytes back.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public abstract class CFBWrapper extends StreamWrapper {
	
	public CFBWrapper(Cipher cipher) {
		super(cipher);
	}
	
	@Override
	protected byte encryptByte(byte plain) {
		byte ek[] = null;
		byte c;
		try {
			// keystream block from the current shift register
			ek = cipher.doFinal(iv);
		} catch(IllegalBlockSizeException e1) {
		} catch(BadPaddingException e2) {
		}
		// Each call uses only the first keystream byte. For example, keystream byte 0x5A with
		// plain 0x0F gives 0x55.
		c = (byte)(ek[0] ^ plain);
		shiftInByte(c);
		return c;
	}

	@Override
	protected void setMode(String mode) throws NoSuchAlgorithmException {
		// Only "CFB" or an empty mode name is accepted, so a subclass cannot be switched to
		// another mode.
		if(mode.equals("CFB") || mode.equals(""))
			return;
		else throw new NoSuchAlgorithmException("This is CFB mode. Cannot change to "+mode);
	}
	
	@Override
	protected void encryptBlock(byte[] plain, int off,
								byte[] cipher, int off2, int len) {
		byte ek[] = null;
		try {
			ek = this.cipher.doFinal(iv);
		} catch (com.lordara.cryptox.IllegalBlockSizeException e) {
			throw new IllegalStateException("CFB keystream generation failed", e);
		} catch (com.lordara.cryptox.BadPaddingException e) {
			throw new IllegalStateException("CFB keystream generation failed", e);
		} catch (Exception e) {
			throw new IllegalStateException("CFB keystream generation failed", e);
		}
		// One keystream block covers the whole run, so len may be no larger than ek's length, or
		// the loop indexes past it.
		for (int i = 0; i < len; i++)
			cipher[off2 + i] = (byte) (ek[i] ^ plain[off + i]);
		shiftInBytes(cipher, off2, len);
	}

	@Override
	protected byte decryptByte(byte cipher) {
		byte ek[] = null;
		byte p;
		try {
			ek = this.cipher.doFinal(iv);
		} catch(IllegalBlockSizeException e1) {
		} catch(BadPaddingException e2 ) {
		}
		p =(byte)( ek[0] ^ cipher );
		shiftInByte(cipher);
		return p;
	}

	@Override
	protected void decryptBlock(byte[] cipher, int off,
								byte[] plain, int off2, int len) {
		byte ek[] = null;
		try {
			ek = this.cipher.doFinal(iv);
		} catch (IllegalBlockSizeException e) {
			throw new IllegalStateException("CFB keystream generation failed", e);
		} catch (BadPaddingException e) {
			throw new IllegalStateException("CFB keystream generation failed", e);
		}
		for (int i = 0; i < len; i++)
			plain[off2 + i] = (byte) (ek[i] ^ cipher[off + i]);
		// Shifts the incoming ciphertext, the same bytes encryptBlock shifted as its output, after
		// the keystream has already been taken from iv.
		shiftInBytes(cipher, off, len);
	}
}
