package com.lordara.cryptox;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

/**
 * <B>MacSpi</B>.
 * <P>
 * CRYPTO-X Mac(Message Authenticated Code) SPI Class for MAC, which is used to update and process digest object.
 *
 */

public abstract class MacSpi extends javax.crypto.MacSpi implements Cloneable {
    /**
     * get Mac length
     * @return Mac length
     */
    protected abstract int getMacLength();

    /**
     * update with one byte to MacSpi, only for that MacSpi is initialized. 
     * @param input a byte of input bytes
     */
    protected abstract void updateByte(byte input);

    /**
     * initialize with key and parameter in MacSpi 
     * @param key 
     * @param params  the algorithm parameters
     */
    protected abstract void init(Key key, AlgorithmParameterSpec params)
        throws InvalidAlgorithmParameterException, InvalidKeyException;

    /**
     * update into MacSpi, and byteArray type is byte of input bytes 
     * @param input a byte of input bytes
     * @param inputOffset the offset in input where the input starts
     * @param inputLen the input length
     */
    protected abstract void update(byte[] input, int inputOffset, int inputLen);

    /**
     * finally make MacSpi 
     * @return hashed data of byteArray type.
     */
    protected abstract byte[] doFinal();

    /**
     * reset this MacSpi instance
     */
    protected abstract void reset();

    /**
     * Object.clone gives a shallow copy. Subclasses holding arrays or inner engines must override
     * this to copy them.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        if ( !(this instanceof Cloneable) ) {
            throw new CloneNotSupportedException();
        }
        return super.clone();
    }

    /**
     * finally make MacSpi
     * @return hashed data of byteArray type.
     */
    @Override
    protected byte[] engineDoFinal() {
        // Each engine method runs the self test first, then the matching abstract method.
        SelfTest.runSelfTest();
        return doFinal();
    }

    /**
     * get Mac length
     * @return Mac length 
     */
    @Override
    protected int engineGetMacLength() {
        SelfTest.runSelfTest();
        // Even a length query runs the self test.
        return getMacLength();
    }

    /**
     * initialize with key and parameter in MacSpi  
     * @param key 
     * @param params the algorithm parameters
     */
    @Override
    protected void engineInit(Key key, AlgorithmParameterSpec params)
        throws InvalidAlgorithmParameterException, InvalidKeyException{
        SelfTest.runSelfTest();
        init(key, params);
    }

    /**
     * reset this MacSpi instance
     */
    @Override
    protected void engineReset() {
        SelfTest.runSelfTest();
        reset();
    }

    /**
     * update with one byte to MacSpi, only for that MacSpi is initialized. 
     * @param input a byte of input bytes
     */
    @Override
    protected void engineUpdate(byte input) {
        // Single-byte updates also run the self test on every call.
        SelfTest.runSelfTest();
        updateByte(input);
    }

    /**
     * update into MacSpi, and byteArray type is byte of input bytes 
     * @param input a byte of input bytes
     * @param inputOffset the offset in input where the input starts
     * @param inputLen the input length
     */
    @Override
    protected void engineUpdate(byte[] input, int inputOffset, int inputLen) {
        SelfTest.runSelfTest();
        // The range is passed on unchecked. Checks on offset and length are left to the caller or
        // the subclass.
        update(input, inputOffset, inputLen);
    }
}
