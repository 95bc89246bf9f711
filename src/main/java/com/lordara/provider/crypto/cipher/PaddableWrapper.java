package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.ShortBufferException;

import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * A block mode over the wrapped one-block cipher, with optional PKCS#5 padding. Input is gathered
 * in buffer (size bytes held) and each whole block goes to processBlock; a decryption with padding
 * holds back its last block until doFinal.
 */
public abstract class PaddableWrapper extends Wrapper
{
    protected byte[] buffer;
    protected int size;
    protected boolean padding;

    public PaddableWrapper(Cipher cipher)
    {
        super(cipher);
    }

    @Override
    protected void init(int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random)
    {
        engineInit2(opmode, key, spec, random);
    }

    protected void engineInit2(int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random)
    {
        try
        {
            super.init(opmode, key, spec, random);
        }
        catch (Exception e)
        {
            throw PaddableWrapper.<RuntimeException>sneakyThrow(e);
        }
        blockSize = setBlockSize(blockSize);
        buffer = new byte[blockSize];
        size = 0;
    }

    protected int setBlockSize(int size)
    {
        return size;
    }

    @Override
    protected void setPadding(String padding) throws NoSuchPaddingException
    {
        if (padding == null || padding.equals("NoPadding") || padding.equals(""))
            this.padding = false;
        else if (padding.equalsIgnoreCase("PKCS5Padding"))
            this.padding = true;
        else
            throw new NoSuchPaddingException("Cannot change to " + padding);
    }

    protected int processBlock(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
    {
        return encryptBlock(in, inOffset, inLength, out, outOffset);
    }

    protected abstract int encryptBlock(byte[] in, int inOffset, int inLength, byte[] out, int outOffset);

    protected void clearBytes(int length, byte[] bytes, int offset)
    {
        for (int i = offset; i < offset + length; i++)
            bytes[i] = 0;
    }

    /**
     * Copies the held bytes to dest at offset and returns their number.
     */
    protected int copyBuffer(byte[] dest, int offset) throws ShortBufferException
    {
        System.arraycopy(buffer, 0, dest, offset, size);
        return size;
    }

    @Override
    protected int getOutputSize(int inputLength)
    {
        return ((size + inputLength) / blockSize + 1) * blockSize;
    }

    @Override
    protected int update(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
    {
        int written = 0;
        for (int i = 0; i < inLength; i++)
        {
            if (size == blockSize)
            {
                written += processBlock(buffer, 0, blockSize, out, outOffset + written);
                size = 0;
            }
            buffer[size++] = in[inOffset + i];
        }
        if (size == blockSize && !(padding && opmode == javax.crypto.Cipher.DECRYPT_MODE))
        {
            written += processBlock(buffer, 0, blockSize, out, outOffset + written);
            size = 0;
        }
        return written;
    }

    @Override
    protected byte[] update(byte[] in, int inOffset, int inLength)
    {
        byte[] out = new byte[getOutputSize(inLength)];
        return trim(out, update(in, inOffset, inLength, out, 0));
    }

    @Override
    protected int doFinal(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
    {
        try
        {
            int written = in == null ? 0 : update(in, inOffset, inLength, out, outOffset);
            if (opmode == javax.crypto.Cipher.ENCRYPT_MODE)
            {
                if (padding)
                {
                    int pad = blockSize - size;
                    while (size < blockSize)
                        buffer[size++] = (byte) pad;
                    written += processBlock(buffer, 0, blockSize, out, outOffset + written);
                }
                else if (size != 0)
                    throw new IllegalBlockSizeException("input is not a multiple of " + blockSize + " bytes");
            }
            else if (padding)
            {
                if (size != blockSize)
                    throw new IllegalBlockSizeException("input is not a multiple of " + blockSize + " bytes");
                byte[] last = new byte[blockSize];
                processBlock(buffer, 0, blockSize, last, 0);
                int pad = last[blockSize - 1] & 0xFF;
                if (pad < 1 || pad > blockSize)
                    throw new BadPaddingException("bad PKCS#5 padding");
                for (int i = blockSize - pad; i < blockSize; i++)
                    if ((last[i] & 0xFF) != pad)
                        throw new BadPaddingException("bad PKCS#5 padding");
                System.arraycopy(last, 0, out, outOffset + written, blockSize - pad);
                written += blockSize - pad;
            }
            else if (size != 0)
                throw new IllegalBlockSizeException("input is not a multiple of " + blockSize + " bytes");
            return written;
        }
        catch (Exception e)
        {
            throw PaddableWrapper.<RuntimeException>sneakyThrow(e);
        }
        finally
        {
            // Ready for the next message under the same key and IV.
            clearBytes(blockSize, buffer, 0);
            size = 0;
            if (savedIv != null)
                iv = savedIv.clone();
        }
    }

    @Override
    protected byte[] doFinal(byte[] in, int inOffset, int inLength)
    {
        byte[] out = new byte[getOutputSize(inLength)];
        return trim(out, doFinal(in, inOffset, inLength, out, 0));
    }

    private static byte[] trim(byte[] out, int length)
    {
        if (length == out.length)
            return out;
        byte[] result = new byte[length];
        System.arraycopy(out, 0, result, 0, length);
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
