package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.ShortBufferException;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.provider.AutoJCE;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * 기본(전형적인) Stream 함수를 가진 클래스이다.
 * 
 *  
 */
public abstract class StreamWrapper extends Wrapper
{
    /* Block size of the underlying cipher, set by init.
     * opmode 1 means encrypt, 2 means decrypt. */
    int feedbackSize = 0;

    /* Mode part of this instance's transformation, e.g. "CFB64", set by Cipher.getInstance; a
     * name without a slash, or an instance made through javax.crypto, keeps "ECB". */
    public String modeName = "ECB";

    public StreamWrapper(Cipher cipher)
    {
        super(cipher);
    }

    @Override
    protected int getOutputSize(int inputLen)
    {
        // Stream modes emit one output byte per input byte, with no padding and no buffered
        // partial block.
        return inputLen;
    }

    @Override
    protected int update(byte[] in, int offset, int length, byte[] out, int outOfs) throws ShortBufferException
    {
        int result = 0;
        try
        {
            // Each call processes all of its input at once, so update runs the same path as
            // doFinal.
            result = doFinal(in, offset, length, out, outOfs);
        } catch (IllegalBlockSizeException e)
        {
        } catch (BadPaddingException e)
        {
        }

        return result;
    }

    @Override
    protected void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        this.opmode = opmode;
        
        this.random = random;
        params = (AlgorithmParameterSpec) AutoJCE.convertToJcex(params);

        // With null params, iv keeps its earlier value, starting from null.
        if (params == null || params instanceof IvParameterSpec)
        {
            // the underlying block cipher always runs in encrypt mode
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, random);
            feedbackSize = blockSize = cipher.getBlockSize();

            if (params != null)
            {
                if (params instanceof IvParameterSpec)
                {
                    // The feedback register is one block long. Only the first block-size bytes of
                    // the given IV are copied, e.g. 16 for a 16-byte cipher; a shorter IV throws
                    // IndexOutOfBoundsException.
                    iv = new byte[cipher.getBlockSize()];
                    System.arraycopy(((IvParameterSpec) params).getIV(), 0, iv, 0, feedbackSize);
                    savedIv = iv.clone();
                    ivSpec = params;
                } else
                {
                    throw new InvalidAlgorithmParameterException("StreamWrapper receives only IvParameterSpec");
                }

            }

        } else
        {
                // Any other parameter type goes straight to the block cipher, whose IV then seeds
                // the feedback register.
                cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, params, random);
                iv = cipher.getIV();
                feedbackSize = cipher.getBlockSize();

        }
    }

    @Override
    protected byte[] update(byte[] in, int offset, int length)
    {
        byte[] result = new byte[length];
        try
        {
            update(in, offset, length, result, 0);
        } catch (ShortBufferException e)
        {
        }

        return result;
    }

    @Override
    protected int doFinal(byte[] in, int offset, int length, byte[] out, int outOfs)
            throws IllegalBlockSizeException, BadPaddingException
    {
        // The mode name is this instance's own.
        String modeName = this.modeName;
        int i;
        int blockSize = 0;

        // CFB segment size in bytes comes from the mode name and the cipher block size. For
        // example, CFB64 on a 16-byte block gives 8; plain CFB gives a full block, and so does a
        // name not listed (a cipher made through javax.crypto keeps "ECB" here).
        if (this instanceof CFBWrapper)
        {
            if (feedbackSize == 16)
            {
                if (modeName.equalsIgnoreCase("CFB128"))
                {
                    blockSize = 16;
                } else if (modeName.equalsIgnoreCase("CFB64"))
                {
                    blockSize = 8;
                } else if (modeName.equalsIgnoreCase("CFB32"))
                {
                    blockSize = 4;
                } else if (modeName.equalsIgnoreCase("CFB16"))
                {
                    blockSize = 2;
                } else if (modeName.equalsIgnoreCase("CFB8"))
                {
                    blockSize = 1;
                } else if (modeName.equalsIgnoreCase("CFB"))
                {
                    blockSize = 16;
                }
            } else if (feedbackSize == 8)
            {
                if (modeName.equalsIgnoreCase("CFB64"))
                {
                    blockSize = 8;
                } else if (modeName.equalsIgnoreCase("CFB32"))
                {
                    blockSize = 4;
                } else if (modeName.equalsIgnoreCase("CFB16"))
                {
                    blockSize = 2;
                } else if (modeName.equalsIgnoreCase("CFB8"))
                {
                    blockSize = 1;
                } else if (modeName.equalsIgnoreCase("CFB"))
                {
                    blockSize = 8;
                }
            }

            if (blockSize == 0)
            {
                blockSize = feedbackSize;
            }
            // Offsets advance one segment per step; 20 input bytes in CFB64 give calls at offsets
            // 0, 8 and 16, passing 8, 8 and 4 as nBytes.
            for (i = 0; i < length; i = i + blockSize)
            {
                if (opmode == javax.crypto.Cipher.ENCRYPT_MODE)
                {
                    encryptBlock(in, offset + i, out, outOfs + i, Math.min(blockSize, length - i));
                } else if (opmode == javax.crypto.Cipher.DECRYPT_MODE)
                {
                    decryptBlock(in, offset + i, out, outOfs + i, Math.min(blockSize, length - i));
                }
            }
        } else if (this instanceof OFBWrapper)
        {

            System.out.println("[*] modeName : " + modeName);

            // OFB works byte by byte and is handled only for the names OFB and OFB128, or the "ECB"
            // a cipher made through javax.crypto keeps; other names are rejected.
            if (!(modeName.equalsIgnoreCase("OFB") || modeName.equalsIgnoreCase("OFB128")
                    || modeName.equalsIgnoreCase("ECB")))
            {
                throw new IllegalBlockSizeException("Unsupported OFB mode: " + modeName);
            }
            {
                for (i = 0; i < length; i++)
                {
                    if (opmode == javax.crypto.Cipher.ENCRYPT_MODE)
                    {
                        out[outOfs + i] = encryptByte(in[offset + i]);
                    } else if (opmode == javax.crypto.Cipher.DECRYPT_MODE)
                    {
                        out[outOfs + i] = decryptByte(in[offset + i]);
                    }
                }

            }
        }
        // Always reports the full input length, whichever branch ran.
        return length;
    }

    @Override
    protected byte[] doFinal(byte[] in, int offset, int length)
            throws IllegalBlockSizeException, BadPaddingException
    {
        // The output array is the same size as the input, since stream modes never pad.
        byte[] out = new byte[length];
        doFinal(in, offset, length, out, 0);
        return out;
    }

    /**
     * Subclasses transform one CFB segment of nBytes here, or one OFB byte in the byte variants
     * below.
     */
    protected abstract void encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset, int nBytes);

    protected abstract void decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset, int nBytes);

    protected abstract byte encryptByte(byte in);

    protected abstract byte decryptByte(byte in);

    @Override
    protected int getKeySize(Key key)
    {
        // Key size in bits from the raw encoding; a 16-byte key gives 128.
        return key.getEncoded().length * 8;
    }

    /**
     * Shifts the register left one byte and appends inbyte. With feedbackSize 16, old iv[1..15]
     * move to iv[0..14] and iv[15] becomes inbyte. Needs feedbackSize of at least 1.
     */
    protected void shiftInByte(byte inbyte)
    {
        int i;

        for (i = 0; i < (feedbackSize - 1); i++)
            iv[i] = iv[i + 1];

        iv[feedbackSize - 1] = inbyte;

    }

    /**
     * Shifts the register left by nBytes and appends that many input bytes; nBytes must not exceed
     * feedbackSize. With 16 and 8, old iv[8..15] move to iv[0..7] and the 8 input bytes fill
     * iv[8..15].
     */
    protected void shiftInBytes(byte[] inBytes, int inOffset, int nBytes)
    {
        int i;

        /* Shift */
        for (i = 0; i < (feedbackSize - nBytes); i++)
            iv[i] = iv[i + nBytes];

        /* Get feedback */
        for (i = feedbackSize - nBytes; i < feedbackSize; i++, inOffset++)
            iv[i] = inBytes[inOffset];

    }

}
