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
    public int writeTagged(int tagNo, boolean isExplicit) {
        return encodeTag(tagNo, isExplicit);
    }
    
    @Override
    public int writeSequence() {
        return encodeTag(16, false);
    }
    
    protected int encodeTag(int tagNo, boolean primitive) {
        int tbyte = applyTag(true, tagNo, false);
        
        return buffer.beginConstructed(tbyte, primitive);
    }

    @Override
    public int writeSequence(boolean primitive) {
        return encodeTag(16, primitive);
    }
    
    @Override
    protected void writeContent(byte[] bytes, int offset, int length) {
        buffer.writeBytes(bytes, offset, length);
    }
    
    @Override
    public int writeSequenceOf() {
        return encodeTag(16, false);
    }
    
    @Override
    public int writeTagged(int tagNo) {
        return encodeTag(tagNo, false);
    }

    @Override
    public int writeSet(boolean primitive) {
        return encodeTag(17, primitive);
    }
    
    @Override
    public int writeSet() {
        return encodeTag(17, false);
    }

    @Override
    public void writeOptionalTag(int beginPos) {
        buffer.endConstructed(beginPos);
    }

    /*
     * Method for facilitating enc/decoding.
     * mark ASN1Encoder that we are done writing objects into stream.
     */
    public void finish() {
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
