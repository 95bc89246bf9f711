/*
 * Implements PBES2 password-based encryption by deriving a key and then handing all cipher work to
 * a separately obtained provider cipher. Only the init that takes an AlgorithmParameterSpec can
 * set it up. It needs a PBES2ParameterSpec and a PBEKey, runs PBKDF2 over the key with the spec's
 * KDF parameters and key length, and turns the derived bytes into a secret key for the named
 * algorithm. It then initialises a new cipher for that algorithm with the spec's encryption
 * parameters. The other two init methods always throw. Every delegating method needs that init to
 * have run first, since cipher stays null until then.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.CipherSpi;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.ShortBufferException;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.PBES2ParameterSpec;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF2;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

public class PBES2 extends CipherSpi {
    /**
     * Created by the spec-based init; null until that init succeeds.
     */
    protected Cipher cipher;
    protected String mode, padding;

    @Override
    protected int getBlockSize() {
        return cipher.getBlockSize();
    }

    @Override
    protected int getOutputSize(final int len) {
        return cipher.getOutputSize(len);
    }

    @Override
    protected int update(final byte[] in, final int in_offset, final int in_len,
            final byte[] out, final int out_offset) throws ShortBufferException {
        return cipher.update(in, in_offset, in_len, out, out_offset);
    }

    @Override
    protected void init(final int opmode, final Key key, final AlgorithmParameters params,
            final SecureRandom r) throws InvalidAlgorithmParameterException {
        // AlgorithmParameters objects are not accepted; callers must pass a PBES2ParameterSpec
        // through the spec-based init.
        throw new InvalidAlgorithmParameterException("Need PBES2ParameterSpec!!");
    }

    @Override
    protected void init(final int opmode, final Key key, SecureRandom r) {
        try {
            // The exception is thrown and caught only so that sneakyThrow can rethrow it
            // unchecked, because this override declares no checked exceptions.
            throw new InvalidKeyException("No default parameters for PBES2, need PBES2ParameterSpec");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected void init(final int opmode, final Key key, final AlgorithmParameterSpec params,
            final SecureRandom r) {
        try {
            // The spec is checked before the key, so a call that is wrong in both reports the
            // spec.
            if (!(params instanceof PBES2ParameterSpec)) {
                throw new InvalidAlgorithmParameterException("PBES2ParameterSpec needed");
            }

            if (!(key instanceof PBEKey)) {
                throw new InvalidKeyException("PBEKey is needed");
            }

            String algorithm =
                    ((PBES2ParameterSpec) params).getAlgorithm();
            PBEParameterSpec kdfParams =
                    ((PBES2ParameterSpec) params).getKdfParams();
            AlgorithmParameters ecParams =
                    ((PBES2ParameterSpec) params).getEncryptionParams();
            int keyLength =
                    ((PBES2ParameterSpec) params).getKeyLength();

            try {
                // The length of the derived key comes from the spec's keyLength, together with the
                // password held in the PBEKey.
                PBKDF2 pbkdf2 = new PBKDF2((PBEKey) key, kdfParams, keyLength);
                byte[] bytes = pbkdf2.deriveKey();
                SecretKeySpec ksParams = new SecretKeySpec(bytes, algorithm);
                // The key factory and the cipher are both looked up under the spec's algorithm
                // name, so that name must be valid for both.
                SecretKeyFactory kf = SecretKeyFactory.getInstance(algorithm,
                        LordaraProvider.providerName);
                SecretKey sk = kf.generateSecret(ksParams);

                cipher = Cipher.getInstance(algorithm, LordaraProvider.providerName);
                // opmode and the caller's random source are passed on unchanged, along with the
                // spec's encryption parameters.
                cipher.init(opmode, sk, ecParams, r);

            } catch (NoSuchAlgorithmException e) {
                // Lookup and key-spec failures are reported as InvalidAlgorithmParameterException
                // carrying the original exception's text.
                throw new InvalidAlgorithmParameterException(e.toString());
            } catch (InvalidKeySpecException e) {
                throw new InvalidAlgorithmParameterException(e.toString());
            } catch (NoSuchProviderException e) {
                throw new InvalidAlgorithmParameterException(e.toString());
            }
        } catch (Throwable t) {
            // Every failure, checked or not, leaves through sneakyThrow unchanged.
            throw sneakyThrow(t);
        }
    }

    @Override
    protected void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    protected byte[] update(final byte[] in, final int in_offset, final int in_len) {
        return cipher.update(in, in_offset, in_len);
    }

    @Override
    protected int doFinal(final byte[] in, final int in_offset, final int in_len,
            final byte[] out, final int out_offset) throws IllegalBlockSizeException, BadPaddingException {
        try {
            return cipher.doFinal(in, in_offset, in_len, out, out_offset);
        } catch (ShortBufferException e) {
            // A too-small output buffer is reported as an IllegalBlockSizeException.
            throw new IllegalBlockSizeException(e.toString());
        }
    }

    @Override
    protected void setPadding(String padding) {
        this.padding = padding;
    }

    @Override
    protected byte[] getIV2() {
        return cipher.getIV();
    }

    @Override
    protected byte[] doFinal(final byte[] in, final int in_offset, final int in_len)
            throws IllegalBlockSizeException, BadPaddingException {
        return cipher.doFinal(in, in_offset, in_len);
    }

    @Override
    protected AlgorithmParameters getParameters() {
        // Reports the delegate cipher's parameters, not the PBES2 spec used at init.
        return cipher.getParameters();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
