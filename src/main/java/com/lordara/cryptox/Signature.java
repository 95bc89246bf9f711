/*
 * A signature engine base whose every engine entry point first calls SelfTest.runSelfTest() and
 * then hands the call to a protected hook of its own. Subclasses must supply the data, key-setup,
 * sign, verify and string-parameter hooks. The random-source, parameter-spec, buffer-sign,
 * buffer-verify and parameter-reading hooks fall back to the inherited SignatureSpi code. Since
 * each hook runs only after the self-test returns, a self-test that throws stops the call before
 * any key or data reaches the subclass.
 */
package com.lordara.cryptox;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

public abstract class Signature extends java.security.Signature {
    public Signature(String algorithm) {
        super(algorithm);
    }

    protected abstract Object getParameterValue(String param);

    protected abstract void updateByte(byte input) throws SignatureException;

    protected abstract void setParameterValue(String param, Object value);

    protected abstract void initSignWith(PrivateKey key) throws InvalidKeyException;

    /**
     * The inherited SignatureSpi version keeps the random source and then calls
     * engineInitSign(key) on this object, so the self-test runs a second time and initSignWith
     * receives the key.
     */
    protected void initSignWithRandom(PrivateKey key, SecureRandom random) throws InvalidKeyException {
        super.engineInitSign(key, random);
    }

    protected abstract void initVerifyWith(PublicKey key) throws InvalidKeyException;

    /**
     * Unless overridden, the inherited SignatureSpi code rejects any spec with
     * UnsupportedOperationException.
     */
    protected void setParameterSpec(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        super.engineSetParameter(params);
    }

    protected abstract void updateBytes(byte[] input, int offset, int length) throws SignatureException;

    protected abstract boolean verifyBytes(byte[] signature) throws SignatureException;

    protected abstract byte[] signData() throws SignatureException;

    /**
     * The inherited version calls engineSign() on this object, which repeats the self-test and
     * uses signData. It then copies the result into output at offset, and a length shorter than
     * the signature raises SignatureException.
     */
    protected int signBuffer(byte[] output, int offset, int length) throws SignatureException {
        return super.engineSign(output, offset, length);
    }

    /**
     * Unless overridden, the inherited SignatureSpi code throws UnsupportedOperationException.
     */
    protected AlgorithmParameters readParameters() {
        return super.engineGetParameters();
    }

    /**
     * The inherited version copies the given range into a new array and passes it to
     * engineVerify(byte[]), which reaches verifyBytes after another self-test.
     */
    protected boolean verifyBuffer(byte[] signature, int offset, int length) throws SignatureException {
        return super.engineVerify(signature, offset, length);
    }

    protected Object engineGetParameter(String param) {
        SelfTest.runSelfTest();
        return getParameterValue(param);
    }

    protected AlgorithmParameters engineGetParameters() {
        SelfTest.runSelfTest();
        return readParameters();
    }

    protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
        SelfTest.runSelfTest();
        initSignWith(key);
    }

    protected void engineInitSign(PrivateKey key, SecureRandom random) throws InvalidKeyException {
        SelfTest.runSelfTest();
        initSignWithRandom(key, random);
    }

    protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
        SelfTest.runSelfTest();
        initVerifyWith(key);
    }

    protected void engineSetParameter(String param, Object value) {
        SelfTest.runSelfTest();
        setParameterValue(param, value);
    }

    protected void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        SelfTest.runSelfTest();
        setParameterSpec(params);
    }

    protected int engineSign(byte[] output, int offset, int length) throws SignatureException {
        SelfTest.runSelfTest();
        return signBuffer(output, offset, length);
    }

    protected byte[] engineSign() throws SignatureException {
        SelfTest.runSelfTest();
        return signData();
    }

    protected void engineUpdate(byte input) throws SignatureException {
        SelfTest.runSelfTest();
        updateByte(input);
    }

    protected void engineUpdate(byte[] input, int offset, int length) throws SignatureException {
        SelfTest.runSelfTest();
        updateBytes(input, offset, length);
    }

    protected boolean engineVerify(byte[] signature) throws SignatureException {
        SelfTest.runSelfTest();
        return verifyBytes(signature);
    }

    protected boolean engineVerify(byte[] signature, int offset, int length) throws SignatureException {
        SelfTest.runSelfTest();
        return verifyBuffer(signature, offset, length);
    }
}
