/*
 * Implements an identity cipher in which every operation copies the input bytes unchanged to the
 * output. Initialization, mode and padding calls are ignored, and there is no IV or parameter
 * object, so an instance behaves the same for any opmode or key.
 */
package com.lordara.cryptox;

import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

class NullCipher$NullCipherSpi extends CipherSpi {
    public NullCipher$NullCipherSpi() {
    }

    @Override
    protected int getBlockSize() {
        return 1;
    }

    @Override
    protected int getOutputSize(int inputLen) {
        return inputLen;
    }

    @Override
    protected int update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
        // Example: a 10-byte output with outputOffset 4 has 6 bytes free, so an inputLen of 8
        // throws ShortBufferException before anything is copied.
        if(output.length - outputOffset < inputLen) {
            throw new ShortBufferException("output buffer too short.");
        } else {
            System.arraycopy(input, inputOffset, output, outputOffset, inputLen);
            return inputLen;
        }
    }

    @Override
    protected void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random) {
    }

    @Override
    protected void init(int opmode, Key key, SecureRandom random) {
    }

    @Override
    protected void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) {
    }

    @Override
    public void setMode(String mode) {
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
    protected byte[] update(byte[] input, int inputOffset, int inputLen) {
        // Returns a new array of exactly inputLen bytes, so a zero length gives an empty array.
        byte[] output = new byte[inputLen];
        System.arraycopy(input, inputOffset, output, 0, inputLen);
        return output;
    }

    @Override
    protected byte[] doFinal(byte[] input, int inputOffset, int inputLen) {
        // A null input finishes with no data instead of copying: null here, and 0 in the buffer
        // form below.
        return input != null?this.update(input, inputOffset, inputLen):null;
    }

    @Override
    protected int doFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
        return input != null?this.update(input, inputOffset, inputLen, output, outputOffset):0;
    }

    @Override
    public void setPadding(String paddingScheme) {
    }
}
