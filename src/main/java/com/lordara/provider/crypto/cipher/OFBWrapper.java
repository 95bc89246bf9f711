/*
 * Implements OFB mode as a byte stream over a wrapped block cipher, for single bytes and for runs
 * of bytes. Every method encrypts the current iv with the wrapped cipher to get a keystream block
 * and XORs it with the input. It then hands the used keystream bytes to shiftInByte or
 * shiftInBytes before returning, so state changes on every call and calls must follow data order.
 * Encryption and decryption do exactly the same work.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public abstract class OFBWrapper extends StreamWrapper {
    public OFBWrapper(Cipher cipher) {
        super(cipher);
    }

    @Override
    protected byte encryptByte(byte data) {
        byte[] bytes = null;
        try {
            bytes = cipher.doFinal(iv);
        } catch (IllegalBlockSizeException ibse) {
        } catch (BadPaddingException bpe) {
        }
        // Only the first keystream byte is used, so each single byte costs one full block
        // encryption.
        byte result = (byte) (data ^ bytes[0]);
        shiftInByte(bytes[0]);
        return result;
    }

    @Override
    protected void setMode(String mode) throws NoSuchAlgorithmException {
        // The empty string is accepted alongside "OFB"; any other mode name throws.
        if (!mode.equals("OFB") && !mode.equals("")) {
            throw new NoSuchAlgorithmException(new StringBuffer().append("This is OFB mode. Cannot change to ").append(mode).toString());
        }
    }

    @Override
    protected void encryptBlock(byte[] in, int offset, byte[] out, int out_offset, int len) {
        byte[] bytes = null;
        try {
            bytes = cipher.doFinal(iv);
        } catch (IllegalBlockSizeException ibse) {
        } catch (BadPaddingException bpe) {
        }
        // len must not exceed the block size, because bytes holds a single block of keystream;
        // only the first len keystream bytes are used and shifted in.
        for (int j=0; j < len; j++) {
            out[out_offset + j] = (byte) (bytes[j] ^ in[offset + j]);
        }
        shiftInBytes(bytes, 0, len);
    }

    @Override
    protected byte decryptByte(byte data) {
        byte[] bytes = null;
        try {
            bytes = cipher.doFinal(iv);
        } catch (IllegalBlockSizeException ibse) {
        } catch (BadPaddingException bpe) {
        }
        // Mirrors encryptByte exactly, since OFB XORs the same keystream in both directions.
        byte result = (byte) (data ^ bytes[0]);
        shiftInByte(bytes[0]);
        return result;
    }

    @Override
    protected void decryptBlock(byte[] in, int offset, byte[] out, int out_offset, int len) {
        byte[] bytes = null;
        try {
            bytes = cipher.doFinal(iv);
        } catch (IllegalBlockSizeException ibse) {
        } catch (BadPaddingException bpe) {
        }
        // Same keystream XOR as encryptBlock, with the same limit of one block per call.
        for (int j=0; j < len; j++) {
            out[out_offset + j] = (byte) (bytes[j] ^ in[offset + j]);
        }
        shiftInBytes(bytes, 0, len);
    }
}
