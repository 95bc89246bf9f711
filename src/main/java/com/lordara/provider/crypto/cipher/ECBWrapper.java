/*
 * Runs a wrapped block cipher in ECB mode inside the PaddableWrapper framework. encryptBlock
 * chooses encryptBlocks or decryptBlocks from the inherited opmode. Each of those passes the whole
 * given range to the wrapped cipher's doFinal in one call and reports the wrapped cipher's block
 * size as its count, whatever the length. Checked exceptions from the wrapped cipher are rethrown
 * as IllegalStateException with the original as cause.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public class ECBWrapper extends PaddableWrapper {
    public ECBWrapper(Cipher cipher) {
        super(cipher);
    }

    @Override
    protected void setMode(String mode) throws NoSuchAlgorithmException {
        // The empty string is accepted alongside "ECB"; any other mode name, such as "CBC",
        // throws.
        if (!mode.equals("ECB") && !mode.equals("")) {
            throw new NoSuchAlgorithmException(new StringBuffer().append(
                    "This is ECB mode. Cannot change to ").append(mode).toString());
        }
    }

    @Override
    protected int encryptBlock(final byte[] data, final int offset, final int length,
            final byte[] out, final int out_offset) {
        // opmode 1 encrypts, 2 decrypts
        if (opmode == javax.crypto.Cipher.ENCRYPT_MODE) {
            return encryptBlocks(data, offset, length, out, out_offset);
        } else if (opmode == javax.crypto.Cipher.DECRYPT_MODE) {
            return decryptBlocks(data, offset, length, out, out_offset);
        }
        // Any opmode other than encrypt or decrypt, for example wrap mode, writes nothing and
        // reports zero bytes.
        return 0;
    }

    protected int encryptBlocks(final byte[] data, final int offset, final int length,
            final byte[] out, final int out_offset) {
        int bs = cipher.getBlockSize();

        try {
            cipher.doFinal(data, offset, length, out, out_offset);
        } catch (ShortBufferException e) {
            throw new IllegalStateException(e);
        } catch (IllegalBlockSizeException e) {
            throw new IllegalStateException(e);
        } catch (javax.crypto.BadPaddingException e) {
            throw new IllegalStateException(e);
        }

        // The count is the block size, so for a DES engine with an 8-byte block this returns 8
        // whatever length was passed.
        return bs;
    }

    protected int decryptBlocks(final byte[] data, final int offset, final int length,
            final byte[] out, final int out_offset) {
        int bs = cipher.getBlockSize();

        try {
            cipher.doFinal(data, offset, length, out, out_offset);
        } catch (ShortBufferException e) {
            throw new IllegalStateException(e);
        } catch (IllegalBlockSizeException e) {
            throw new IllegalStateException(e);
        } catch (BadPaddingException e) {
            throw new IllegalStateException(e);
        }

        return bs;
    }
}
