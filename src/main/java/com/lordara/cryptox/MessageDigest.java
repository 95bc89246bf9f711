package com.lordara.cryptox;

import java.security.DigestException;

/**
 * <B>MessageDigest</B>.
 * <P>
 * CRYPTO-X MessageDigest Class, which is used to update and process digest object.
 *
 */
public abstract class MessageDigest extends java.security.MessageDigest {
    /**
     * algorithm is the digest name passed to java.security.MessageDigest.
     */
    public MessageDigest(String algorithm) {
        super(algorithm);
    }

    /**
     * Calls the base implementation directly, not this class's override, so it does not loop back
     * through engineGetDigestLength. The base returns 0, so subclasses with a fixed size override
     * this.
     */
    protected int digestLength() {
        return super.engineGetDigestLength();
    }
    /**
     * Updates the digest using the specified byte.
     * @param input a byte of input bytes
     */
    protected abstract void feed(byte input);

    /**
     * Updates the digest using the specified array of bytes, starting at the specified offset.
     * @param input a byte of input bytes.
     * @param offset the offset offset in input where the input starts.
     * @param len the input length
     */
    protected abstract void feed(byte[] input, int offset, int len);

    /**
     * Completes the hash computation by performing final operations such as padding. The digest is reset after this call is made.
     * @param output the output buffer for the computed digest
     * @param offset the offset offset into the output buffer to begin storing the digest
     * @param len parameter input length
     * @return result : bytes size of number or data
     */
    protected int finishInto(byte[] output, int offset, int len)
	throws DigestException {
        // The base version calls engineDigest(), which here runs the self test and finish(), then
        // copies the result into output. It throws DigestException when len is shorter than the
        // digest.
        return super.engineDigest(output, offset, len);
    }

    /**
     * Completes the hash computation by performing final operations such as padding. The digest is reset after this call is made.
     * @return byteArray
     */
    protected abstract byte[] finish();

    /**
     * Resets the digest for further use.
     */
    protected abstract void clearState();

    /**
     * Completes the hash computation by performing final operations such as padding. The digest is reset after this call is made.
     * @param buf the output buffer for the computed digest
     * @param off the offset off into the output buffer to begin storing the digest
     * @param len the number off bytes within buf allocated for the digest
     * @return result : bytes size of number or data
     * @exception DigestException if an error occurs
     * @see #finishInto
     */
    @Override
    protected int engineDigest(byte[] buf, int off, int len)
	throws DigestException {
        // With the default finishInto, the self test runs twice: here and again inside
        // engineDigest().
        SelfTest.runSelfTest();
        return finishInto(buf, off, len);
    }

    /**
     * Completes the hash computation by performing final operations such as padding. The digest is reset after this call is made.
     * @see #finish
     */
    @Override
    protected byte[] engineDigest() {
        SelfTest.runSelfTest();
        return finish();
    }

    /**
     * Returns the digest length in bytes.
     * @return the digest length in bytes
     * @see #digestLength
     */
    @Override
    protected int engineGetDigestLength() {
        SelfTest.runSelfTest();
        // A subclass that does not override digestLength reports 0 here.
        return digestLength();
    }

    /**
     * Resets the digest for further use.
     * @see #clearState
     */
    @Override
    protected void engineReset() {
        SelfTest.runSelfTest();
        clearState();
    }

    /**
     * Updates the digest using the specified byte.
     * @see #feed
     * @param input the byte to use for the update
     */
    @Override
    protected void engineUpdate(byte input) {
        SelfTest.runSelfTest();
        // The self test runs on every byte fed, not once per message.
        feed(input);
    }

    /**
     * Updates the digest using the specified array of bytes, starting at the specified offset.
     * @see #feed
     * @param input the input data
     * @param offset the start offset in the data
     * @param len the number off bytes to use, starting at offset
     */
    @Override
    protected void engineUpdate(byte[] input, int offset, int len) {
        SelfTest.runSelfTest();
        feed(input, offset, len);
    }
}
