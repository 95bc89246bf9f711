/*
 * Runs a block cipher in native code: the static block loads the "inijce" library and calls
 * cipherInit before any instance is used. Every init form ends in the spec form, which stores the
 * key bytes, an IV of blockSize bytes and a 1/0 direction flag. Both update forms only append
 * input to buffer and return no output. Both doFinal forms append the last chunk, pass the whole
 * buffer with the algorithm name, key, IV and flag to a native call, and reset the buffer. Key and
 * IV stay in place after doFinal, so the next operation reuses them.
 */
package com.lordara.provider.crypto.cipher.jni;

import com.lordara.cryptox.CipherSpi;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.spec.IvParameterSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

public class NativeBlockCipher
    extends CipherSpi
{
    private byte[]                  keyBytes;
    private int                     mode;
    private byte[]                  iv;
    /**
     * The name given to the constructor as mode; it is passed to every native call.
     */
    private String                  algorithm;
    private SecureRandom            random;
    private AlgorithmParameterSpec  ivSpec;
    private int                     blockSize;

    /**
     * Holds all input since the last doFinal; the native code sees it only at doFinal.
     */
    private ByteArrayOutputStream   buffer = new ByteArrayOutputStream();

    private native byte[] dofinal (int mode, String algorithm, byte[] key, byte[] iv, byte[] indata);
    private native int dofinalBuffer (
            int mode, String algorithm,
            byte[] key, byte[] iv, byte[] indata,
            byte[] outdata, int outoffset);
    private native static void cipherInit();


    static
    {
        System.loadLibrary ("inijce");
        cipherInit();
    }

    public NativeBlockCipher (String mode, int blocksize)
    {
        algorithm = mode;
        blockSize = blocksize;
    }

    @Override
    protected int getBlockSize ()
    {
        return blockSize;
    }

    @Override
    protected int getOutputSize (int a)
    {
        // Rounds buffered plus new bytes up to a multiple of blockSize, adding a whole block when
        // already aligned: with blockSize 16, 10 buffered plus 20 new gives 30, rounded up to 32,
        // while a total of 32 gives 48.
        int outSize = buffer.size() + a;

        if ((outSize % blockSize) == 0)
            outSize += blockSize;
        else
            while (outSize % blockSize != 0) outSize++;

        return outSize;
    }

    @Override
    protected final int update (byte a1[], int a2, int a3, byte a4[], int a5)
    {
        try
        {
            buffer.write(a1, a2, a3);
        }
        catch (Exception e)
        {
            throw sneakyThrow(e);
        }
        // No output exists before doFinal, so 0 bytes are reported as written to a4.
        return 0;
    }

    @Override
    protected final void init (int opmode, Key key, AlgorithmParameters params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        AlgorithmParameterSpec spec = null;

        if (params != null)
        {
            try
            {
                // Parameters that cannot be read as an IV are rejected.
                spec = params.getParameterSpec (IvParameterSpec.class);
            }
            catch (Exception e)
            {
                throw new InvalidAlgorithmParameterException("NativeBlockCipher: " + e.getMessage());
            }
        }
        engineInit(opmode, key, spec, random);
    }

    @Override
    protected final void init (int opmode, Key key, SecureRandom random)
    {
        try
        {
            try
            {
                // engineInit does not declare this exception, yet may throw it
                if (false)
                    throw (InvalidAlgorithmParameterException) null;
                engineInit (opmode, key, (AlgorithmParameterSpec) null, random);
            }
            catch (InvalidAlgorithmParameterException e)
            {
                throw new InvalidKeyException("NativeBlockCipher: InvalidAlgorithmParameterException: " + e.getMessage());
            }
        }
        catch (Throwable tmpThrowable)
        {
            throw sneakyThrow(tmpThrowable);
        }
    }

    @Override
    protected final void init (int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random)
    {
        try
        {
            // 1 selects encryption in the native code, 0 decryption
            mode = (opmode == Cipher.ENCRYPT_MODE) ? 1 : 0;
            this.random = random;

            // Only cryptox SecretKey instances are accepted; any other key fails without a
            // message.
            if (!(key instanceof SecretKey))
                throw new InvalidKeyException();

            // Any previous key bytes are zeroed before the field is replaced, so the old array no
            // longer holds the key.
            if (keyBytes != null)
                for (int i = 0; i < keyBytes.length; i++)
                    keyBytes[i] = 0;

            keyBytes = key.getEncoded();

            if (spec != null)
            {
                if (spec instanceof com.lordara.cryptox.spec.IvParameterSpec)
                {
                    // Exactly blockSize bytes are copied: a longer IV is cut to its first
                    // blockSize bytes, and a shorter one fails as too short.
                    iv = new byte [blockSize];
                    try
                    {
                        System.arraycopy(((com.lordara.cryptox.spec.IvParameterSpec) spec).getIV(), 0, iv, 0, blockSize);
                    }
                    catch (ArrayIndexOutOfBoundsException e)
                    {
                        throw new InvalidAlgorithmParameterException("Given initial vector is too short");
                    }
                    ivSpec = spec;
                }
                else
                    throw new InvalidAlgorithmParameterException("NativeBlockCipher receives only IvParameterSpec");
            }
            else
            {
                // Without a spec an IV is generated, using a new SecureRandom when none was given.
                if (this.random == null)
                    this.random = new SecureRandom ();
                iv = new byte [blockSize];
                this.random.nextBytes(iv);
                ivSpec = new com.lordara.cryptox.spec.IvParameterSpec(iv);
            }
        }
        catch (Throwable tmpThrowable)
        {
            // Checked exceptions leave this method unchanged through sneakyThrow.
            throw sneakyThrow(tmpThrowable);
        }
    }

    @Override
    protected void setMode (String mode)
    {
    }

    @Override
    protected final byte[] update (byte a[], int b, int c)
    {
        buffer.write(a, b, c);
        return null;
    }




    @Override
    protected final int doFinal (byte ain[], int aoffset, int alength, byte aout[], int ooffset)
    {
        // The last chunk joins the buffered input, so the native call sees the whole message.
        buffer.write(ain, aoffset, alength);
        byte[] in = buffer.toByteArray();

        // The buffer is reset before the native call, so the next operation starts empty even if
        // that call fails.
        buffer.reset();

        // Output is written into aout at ooffset, and the native call's int result is returned as
        // it is.
        return dofinalBuffer(mode, algorithm, keyBytes, iv, in, aout, ooffset);
    }

    @Override
    protected void setPadding (String padding)
    {
    }

    @Override
    protected byte[] getIV2()
    {
        // Returns the live iv array, not a copy.
        return iv;
     }


    @Override
    protected final byte[] doFinal (byte a[], int b, int c)
    {
        buffer.write(a, b, c);
        byte[] in = buffer.toByteArray();

        buffer.reset();

        return dofinal(mode, algorithm, keyBytes, iv, in);
    }

    @Override
    protected AlgorithmParameters getParameters ()
    {
        // No parameters object is offered; callers get null.
        return null;
    }

    @Override
    protected void finalize ()
        throws IOException
    {
        // Zeroes the key bytes and closes the buffer when the object is finalized.
        if (keyBytes != null)
            for (int i = 0; i < keyBytes.length; i++)
                keyBytes[i] = 0;

        keyBytes = null;

        if (buffer != null)
            buffer.close();

        buffer = null;
    }

    // Rethrows any exception, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
