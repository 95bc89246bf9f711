/*
 * Adapts another Cipher to the CipherSpi interface: update, getOutputSize and both doFinal forms
 * forward to the wrapped cipher. The three init forms record opmode, random and key, and all of
 * them reach the AlgorithmParameterSpec form. That form initialises the wrapped cipher, keeps an
 * IV in iv with a copy in savedIv, and takes blockSize from the wrapped cipher, so getBlockSize
 * returns 0 until some init has run. Exceptions caught in init and doFinal are rethrown unchanged
 * through sneakyThrow, checked ones included.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.CipherSpi;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.ShortBufferException;
import com.lordara.provider.AutoJCE;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

public abstract class Wrapper extends CipherSpi
{
    /**
     * The cipher that every update, getOutputSize and doFinal call is forwarded to; set once by
     * the constructor.
     */
    protected Cipher    cipher;

    protected int   opmode = 0;
    protected SecureRandom  random = null;
    protected AlgorithmParameterSpec ivSpec;

    protected Key   key;
    protected byte[]    iv;
    /**
     * Copy of the IV taken at init; each doFinal restores iv from it, and getIV2 hands out a clone
     * of it.
     */
    protected byte[]    savedIv;
    /**
     * Read from the wrapped cipher at the end of the spec-form init.
     */
    protected int   blockSize;

    public  Wrapper(Cipher cipher)
    {
        this.cipher = cipher;
    }

    @Override
    protected int getBlockSize ()
    {
        return blockSize;
    }

    @Override
    protected int getOutputSize (int a)
    {
        return cipher.getOutputSize(a);
    }

    @Override
    protected int update (byte a1[], int a2,
            int a3, byte a4[], int a5)
            throws ShortBufferException
    {
        return cipher.update(a1, a2, a3, a4, a5);
    }

    @Override
    protected void init (int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        this.key = key;
        AlgorithmParameterSpec spec = null;

        if (params != null)
        {
            try
            {
                // This IvParameterSpec is the javax one; when the lookup works, spec goes on to
                // the spec-form init below.
                spec = params.getParameterSpec(IvParameterSpec.class);
            }
            catch (Exception e)
            {
                // Not an IV: let the wrapped cipher take the parameters as they are
                try
                {
                    this.opmode = opmode;
                    this.random = random;

                    // Parameters that are not an IV go straight to the wrapped cipher, and the IV
                    // it reports is read back.
                    cipher.init(opmode, key, params, random);

                    iv = cipher.getIV();
                    savedIv = iv.clone();

                }
                catch (Exception e1)
                {
                    // Both failures are reported together, the conversion error first.
                    throw new InvalidAlgorithmParameterException("Wrapper: IvParameterSpec convert error: " + e + "|" + e1);
                }

            }
        }
        // When the parameters were not an IV, spec is still null here, so the spec-form init
        // initialises the wrapped cipher again with only key and random.
        init(opmode, key, spec, random);
    }

    @Override
    protected void init (int opmode, Key key, SecureRandom random)
    {
        try
        {
            this.key = key;
            try
            {
                // The overridden init does not declare this exception, yet may throw it
                if (false)
                    throw (InvalidAlgorithmParameterException) null;
                // Must run first: it sets blockSize, which sizes the random IV below.
                init (opmode, key, (AlgorithmParameterSpec) null, random);
            }
            catch (InvalidAlgorithmParameterException e)
            {
                throw new InvalidKeyException("Wrapper: InvalidAlgorithmParameterException: " + e.getMessage());
            }

            // The IV is blockSize random bytes, for example 16 for a 16-byte block, so random must
            // not be null on this path.
            iv = new byte [blockSize];
            random.nextBytes(iv);
            savedIv = iv.clone();
        }
        catch (Throwable tmpThrowable)
        {
            throw sneakyThrow(tmpThrowable);
        }
    }

    @Override
    protected void init (int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        try
        {
            this.opmode = opmode;
            this.random = random;
            this.key = key;
            // The type checks below run on the value returned by AutoJCE.convertToJcex, not on the
            // spec that was passed in.
            spec = (AlgorithmParameterSpec) AutoJCE.convertToJcex(spec);

            if (spec == null || spec instanceof IvParameterSpec || spec instanceof com.lordara.cryptox.spec.IvParameterSpec)
            {
                // With no spec or an IV spec, the wrapped cipher gets only key and random; any IV
                // given is kept in iv and savedIv and is not passed to it.
                cipher.init(opmode, key, random);

                if (spec != null)
                {
                    // keySize holds the wrapped cipher's block size, and exactly that many IV
                    // bytes are copied: with a 16-byte block, a 24-byte IV keeps its first 16
                    // bytes and an 8-byte IV fails as too short.
                    int keySize = cipher.getBlockSize();
                    // Only the cryptox IvParameterSpec is accepted here; a javax IvParameterSpec
                    // that reaches this point falls to the else branch and is rejected.
                    if (spec instanceof com.lordara.cryptox.spec.IvParameterSpec)
                    {
                        iv = new byte [keySize];
                        try
                        {
                            System.arraycopy(((com.lordara.cryptox.spec.IvParameterSpec) spec).getIV(), 0, iv, 0, keySize);
                            savedIv = iv.clone();
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                            throw new InvalidAlgorithmParameterException("Given initial vector is too short");
                        }
                        ivSpec = spec;
                    }
                    else
                        throw new InvalidAlgorithmParameterException("Wrapper receives only IvParameterSpec");
                }
            }
            else
            {
                // Any other spec goes to the wrapped cipher as it is, and the IV the cipher
                // reports is read back.
                cipher.init(opmode, key, spec, random);
                iv = cipher.getIV();
                savedIv = iv.clone();
            }

            // Set last, so blockSize reflects whichever branch initialised the wrapped cipher.
            blockSize = cipher.getBlockSize();
        }
        catch (Throwable tmpThrowable)
        {
            // Checked exceptions leave this method unchanged rather than wrapped.
            throw sneakyThrow(tmpThrowable);
        }
    }

    @Override
    protected void setMode (String mode) throws NoSuchAlgorithmException
    {
        // Only "ECB" or the empty string is accepted; any other mode fails.
        if (!mode.equals("ECB") && !mode.equals(""))
            throw new NoSuchAlgorithmException ("This is ECB mode. Cannot change to " + mode   );
    }

    @Override
    protected byte[] update (byte a[], int b, int c)
    {
        return cipher.update(a, b, c);
    }

    @Override
    protected int getKeySize (Key key)
    {
        // Key size in bits, taken from the encoded form: a 16-byte key gives 128.
        return key.getEncoded().length * 8;
    }

    @Override
    protected int doFinal (byte ain[], int aoffset, int alength, byte aout[], int ooffset)
                        throws IllegalBlockSizeException, BadPaddingException
    {
        try
        {
            // iv is reset to a fresh copy of savedIv, so changes made to iv by an earlier
            // operation do not carry over.
            if (savedIv != null)
                iv = savedIv.clone();

            try
            {
                return cipher.doFinal(ain, aoffset, alength, aout, ooffset);
            }
            catch (ShortBufferException e)
            {
                // A too-small output buffer is reported as IllegalBlockSizeException, since this
                // method does not declare ShortBufferException.
                throw new IllegalBlockSizeException (e.toString());
            }
        }
        catch (Throwable tmpThrowable)
        {
            throw sneakyThrow(tmpThrowable);
        }
    }

    @Override
    protected void setPadding (String padding) throws NoSuchPaddingException
    {
        // null and "NoPadding" are accepted; any other padding fails.
        if (padding != null && !padding.equals("NoPadding"))
            throw new NoSuchPaddingException ("This is NoPadding mode. Cannot change to " + padding);
    }


    @Override
    protected byte[] getIV2()
    {
        try
        {
            // Returns a clone, so callers cannot change savedIv; before any init has set savedIv,
            // this fails on null.
            return savedIv.clone();
        }
        catch (Throwable tmpThrowable)
        {
            throw tmpThrowable;
        }
     }



    @Override
    protected byte[] doFinal (byte a[], int b, int c)
        throws IllegalBlockSizeException, BadPaddingException
    {
        try
        {
            if (savedIv != null)
                iv = savedIv.clone();

            return cipher.doFinal(a, b, c);
        }
        catch (Throwable tmpThrowable)
        {
            throw sneakyThrow(tmpThrowable);
        }
    }

    @Override
    protected AlgorithmParameters getParameters ()
    {
        // Always fails, so the parameters cannot be read through this method.
        throw new RuntimeException("Not implemented....");
    }

    // Rethrows any exception, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
