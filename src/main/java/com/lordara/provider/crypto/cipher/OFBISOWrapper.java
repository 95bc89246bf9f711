/*
 * Implements an output-feedback stream over a wrapped block cipher, under the mode name OFBISO.
 * init always initialises the wrapped cipher for encryption, because the keystream comes from
 * repeatedly encrypting the iv field. Both directions XOR input with that keystream through
 * xorKeystream. doFinal joins the buffered bytes with the new input and walks the result one block
 * at a time. Each encryptBlock call advances iv by one encryption, so blocks must be processed in
 * data order. Failures leave doFinal unchecked through sneakyThrow.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.ShortBufferException;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;

public class OFBISOWrapper extends PaddableWrapper {

    public OFBISOWrapper(final Cipher cipher) {
        super(cipher);
    }

    @Override
    protected  void init(final int opmode, final Key key, final AlgorithmParameterSpec params,
            final SecureRandom r) {
        // the keystream is always produced by encrypting, whatever the requested mode
        super.init(javax.crypto.Cipher.ENCRYPT_MODE, key, params, r);
    }

    @Override
    protected void clearBytes(final int length, final byte[] bytes, final int offset) {
        byte[] data = bytes;
        int len = length, ofs = offset;

        // Zeroes bytes[offset] up to bytes[offset + length - 1]; a length of zero or less writes
        // nothing.
        for (int i = ofs; i < ofs + len; i++) {
            data[i] = (byte) 0.;
        }
    }

    @Override
    protected int setBlockSize(final int size) {
        // Accepts any size unchanged and returns it.
        return size;
    }

    @Override
    protected int doFinal(final byte[] in, final int in_offset, final int in_len,
            final byte[] out, final int out_offset) {
        try {
            int blockSize = cipher.getBlockSize();

            try {
                // size is the count of bytes already buffered; with 5 buffered bytes and in_len
                // 11, the work array holds 16 bytes.
                byte[] tmp = new byte[in_len + size];
                // buffered bytes go first, the new input follows them
                copyBuffer(tmp, 0);
                // With no new input, only the buffered bytes are processed.
                if (in_len > 0) {
                    System.arraycopy(in, in_offset, tmp, size, in_len);
                }

                int len = 0;

                // The last step may be short: 16 bytes over an 8-byte block give two full steps,
                // while 13 bytes give 8 then 5. Each step writes at out_offset plus the bytes
                // written so far.
                for (int offset = 0; offset < tmp.length; offset += blockSize) {
                    len += encryptBlock(tmp, offset, Math.min(blockSize, tmp.length - offset), out, out_offset + len);
                }

                return len;

            } catch (ShortBufferException e) {
                // A too-small output buffer is reported as an IllegalBlockSizeException, which the
                // outer catch passes on unchanged.
                throw new IllegalBlockSizeException(e.getMessage());
            }
        } catch (Throwable t) {
            // Rethrows any throwable without declaring it, so checked cipher exceptions reach the
            // caller as they are.
            throw sneakyThrow(t);
        }
    }

    @Override
    protected int encryptBlock(final byte[] data, final int offset, final int length,
            final byte[] out, final int out_offset) {
        // opmode 1 encrypts, 2 decrypts
        if (opmode == javax.crypto.Cipher.ENCRYPT_MODE) {
            return xorKeystream(data, offset, length, out, out_offset);
        } else if (opmode == javax.crypto.Cipher.DECRYPT_MODE) {
            return decryptKeystream(data, offset, length, out, out_offset);
        }
        // Any other opmode produces no output and returns zero.
        return 0;
    }

    protected int xorKeystream(final byte[] data, final int offset, final int length,
            final byte[] out, final int out_offset) {
        int bs = cipher.getBlockSize();

        try {
            // Each call replaces iv with its own encryption, so iv both chains the keystream and
            // holds the current keystream block.
            iv = cipher.doFinal(iv);
        } catch (BadPaddingException e) {
        } catch (javax.crypto.IllegalBlockSizeException e) {
        }

        // The count is capped by the room left in out and by length. A 5-byte tail therefore uses
        // only the first 5 keystream bytes, and the rest of that block is dropped because the next
        // call encrypts iv again.
        if ((out.length - out_offset) < bs) {
            bs = out.length - out_offset;
        }
        if (length < bs) {
            bs = length;
        }

        for (int i = 0; i < bs; i++) {
            out[i + out_offset] = (byte) (data[offset + i] ^ iv[i]);
        }

        return bs;
    }

    protected int decryptKeystream(final byte[] data, final int offset, final int length,
            final byte[] out, final int out_offset) {
        // Decryption is the same XOR with the same keystream as encryption.
        return xorKeystream(data, offset, length, out, out_offset);
    }

    @Override
    protected void engineSetMode(final String mode) throws NoSuchAlgorithmException {
        // Only "OFBISO" or the empty string is accepted; any other mode name throws.
        if (!mode.equals("OFBISO") && !mode.equals("")) {
            throw new NoSuchAlgorithmException(new StringBuffer().append(
                    "This is OFBISO mode. Cannot change to ").append(mode).toString());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
