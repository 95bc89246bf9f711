/*
 * Writes BER output through an EncBufTree wrapped around the given stream. Single bytes and
 * content ranges from the base encoder go straight to that buffer. Each constructed value is
 * opened through encodeTag, which hands the finished tag byte to the buffer instead of writing it.
 * endConstructed passes an int back to the buffer, of the same kind that the begin methods return.
 */
package com.lordara.asn1;

import java.io.OutputStream;

/**
 * OutputStream based Implementation of ASN1Encoder
 */
public class BEREncoder extends BaseBEREncoder {
    protected EncBufTree buffer;

    public BEREncoder(OutputStream output) {
        super();
        buffer = new EncBufTree(output);
    }
    
    @Override
    public int beginConstructed(int tagNo, boolean isExplicit) {
        return encodeTag(tagNo, isExplicit);
    }
    
    @Override
    public int beginSequence() {
        return encodeTag(16, false);
    }
    
    /**
     * applyTag runs with constructed set to true and writing set to false. Any pending implicit
     * tag and expected-tag check still apply, and the 0x20 bit is always added. Tag 16 becomes
     * 0x30 and tag 17 becomes 0x31. The flag is forwarded unchanged to the buffer.
     */
    protected int encodeTag(int tagNo, boolean primitive) {
        int tbyte = applyTag(true, tagNo, false);
        
        return buffer.beginConstructed(tbyte, primitive);
    }

    @Override
    public int beginSequence(boolean primitive) {
        return encodeTag(16, primitive);
    }
    
    @Override
    protected void writeContent(byte[] bytes, int offset, int length) {
        buffer.writeBytes(bytes, offset, length);
    }
    
    @Override
    public int beginSequence2() {
        return encodeTag(16, false);
    }
    
    @Override
    public int beginConstructed(int tagNo) {
        return encodeTag(tagNo, false);
    }

    @Override
    public int beginSet(boolean primitive) {
        return encodeTag(17, primitive);
    }
    
    @Override
    public int beginSet() {
        return encodeTag(17, false);
    }

    @Override
    public void endConstructed(int beginPos) {
        buffer.endConstructed(beginPos);
    }

    /*
     * Method for facilitating enc/decoding.
     * mark ASN1Encoder that we are done writing objects into stream.
     */
    public void finish() {
        // Resets the buffer once the caller is done writing objects.
        buffer.reset();
    }

    @Override
    protected void writeByte(int b) {
        buffer.writeByte(b);
    }

    @Override
    public String toString() {
        return "BER";
    }
}
