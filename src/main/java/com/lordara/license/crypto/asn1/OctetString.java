/*
 * Holds an ASN.1 octet string in one of three forms: a byte array, an InputStream copied at
 * encoding time, or, when constructed, a list of OctetString components kept by the Constructed
 * parent. Decoding fills the byte array for primitive encodings and hands constructed ones to the
 * parent. Encoding uses the byte array if present, otherwise the components, otherwise the stream.
 * insert works only while neither data nor stream is set, so one instance never mixes components
 * with direct content.
 */
package com.lordara.license.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ASN1 데이터 중 Octet 문자열을 추상화한 클래스이다.
 * 이 클래스는 {@link ASN1}, {@link Constructed}에 속한다.
 * @see ASN1
 * @see Constructed
 * @see ASN1Type#octetStringType
 */
public class OctetString extends Constructed {

    /**
     * Primitive content; when set, writeContent writes it and ignores stream and components, and
     * getValue returns it instead of stream.
     */
    private byte[] data;
    private InputStream stream;
    /**
     * Stays -1 until changed; only a positive value enables the chunked branch of writeContent,
     * and equals compares it for constructed strings that have no components.
     */
    private int chunkSize = -1;

    /**
     * 생성자
     */
    public OctetString() {
        type = ASN1Type.octetStringType;
    }

    /**
     * Two nulls are equal. Streams are compared with equals, which for streams that do not
     * override it means the same object. Byte arrays are compared by content through
     * ASN1Util.bytesEqual, and a stream never equals a byte array.
     */
    private boolean contentEquals(Object value1, Object value2, OctetString obj1, OctetString obj2) {
        if (value1 == null && value2 == null) {
            return true;
        }
        if (value1 == null && value2 != null) {
            return false;
        }
        if (value1 != null && value2 == null) {
            return false;
        }
        if (value1 instanceof InputStream) {
            if (value2 instanceof InputStream) {
                InputStream v1 = (InputStream) value1;
                InputStream v2 = (InputStream) value2;
                if (!v1.equals(v2)) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            if (value2 instanceof byte[]) {
                byte v1[] = null;
                byte v2[] = null;
                if (value1 != null) {
                    v1 = (byte[]) value1;
                }
                if (value2 != null) {
                    v2 = (byte[]) value2;
                }
                if (v1 != null && v2 != null) {
                    if (!ASN1Util.bytesEqual(v1, v2)) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 이 OctetString 객체에 OctetString 구성요소를 추가한다.
     * 이 OctetString 객체는 지정된 데이터를 가지고 있지 않아야 한다.
     * @param asn1 추가할 ASN1 데이터
     * @param index 추가할 위치
     */
    @Override
    public synchronized void insert(ASN1 asn1, int index) {
        // Rejects any component that is not itself an OctetString, so equals can cast every
        // component without checking.
        if (! (asn1 instanceof OctetString)) {
            throw new RuntimeException("OctetString의 인스턴스만으로는 현재 객체에 추가할 수 없습니다.");
        }
        if (data == null && stream == null) {
            super.insert(asn1, index);
        } else {
            throw new RuntimeException("단순히 OctetString 객체에 구성요소를 추가할 수는 없습니다.");
        }
    }

    /**
     * 지정된 스트림에서 데이터를 읽어 현재 인스턴스를 초기화한다.
     * @param in 데이터를 읽어올 스트림
     * @param dataLength 읽어올 데이터 길이
     * @exception IOException I/O 관련 예외
     * @exception ASN1Exception ASN1 데이터 관련 예외
     */
    @Override
    protected void readContent(InputStream in, int dataLength) throws ASN1Exception, IOException {
        // Constructed encodings are parsed as nested components by the parent. Only the primitive
        // form is read into data, and it needs a definite length, since a negative value here
        // marks indefinite length.
        if (constructed) {
            super.readContent(in, dataLength);
        } else {
            if (dataLength < 0) {
                throw new IOException("DER 복호화 오류: 무한(indefinite) 길이의 부호화는 기본형(primitive) 옥텟 문자열에 허용되지 않습니다.");
            }
            data = readContentBytes(in, dataLength);
            constructed = false;
        }
    }

    /**
     * Reads in pieces of at most 8192 bytes, so a large declared length does not allocate its full
     * size before the bytes arrive. A stream that ends early raises IOException, and a length of 0
     * returns an empty array.
     */
    private static byte[] readContentBytes(InputStream in, int len) throws IOException {
        int chunk = Math.min(len, 8192);
        ByteArrayOutputStream bo = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int remain = len;
        while (remain > 0) {
            int n = in.read(buf, 0, Math.min(remain, buf.length));
            if (n < 0) {
                throw new IOException("unexpected end of stream");
            }
            bo.write(buf, 0, n);
            remain -= n;
        }
        return bo.toByteArray();
    }

    /**
     * 현재 인스턴스를 부호화하여 지정된 스트림에 쓴다.
     * @param out 데이터를 쓸 스트림
     * @exception IOException I/O 관련 예외
     */
    @Override
    protected void writeContent(OutputStream out) throws IOException {

        // data가 null이 아니면서 stream도 명시되어 있을 경우는 data만 쓴다.
        if (data != null) {
            out.write(data);
        } else {
            // Constructed with no stream means the content is the component list, which the parent
            // encodes.
            if (constructed && stream == null) {
                super.writeContent(out);
            } else {
                if (constructed) {
                    // With trace on and a positive chunkSize, the stream is cut into pieces of up
                    // to chunkSize bytes, each written as tag 4, its length and its bytes. Reads
                    // of zero bytes add no piece, and the loop ends only at end of stream.
                    if (trace && chunkSize > 0) {
                        byte temp[] = new byte[chunkSize];
                        while (true) {
                            int readCount = stream.read(temp);
                            if (readCount < 0) {
                                break;
                            }
                            if (readCount > 0) {
                                out.write(4);
                                DERCoder coder = new DERCoder();
                                coder.writeLength(null, readCount, out);
                                out.write(temp, 0, readCount);
                            }
                        }
                        return;
                    }
                    // Otherwise the whole stream is buffered so its length is known, then written
                    // as content, length and tag 4 in that order, the reverse of the chunked
                    // branch above.
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    In2OutStream in2out = new In2OutStream(stream, bo);
                    in2out.copy();
                    byte[] b = bo.toByteArray();
                    out.write(b);
                    DERCoder coder = new DERCoder();
                    coder.writeLength(null, b.length, out);
                    out.write(4);
                } else {
                    // For a primitive string with trace on, the stream is copied straight to out;
                    // without trace it is first collected in memory and written with one call.
                    if (trace) {
                        In2OutStream in2out = new In2OutStream(stream, out);
                        in2out.copy();
                    } else {
                        ByteArrayOutputStream bo = new ByteArrayOutputStream();
                        In2OutStream in2out = new In2OutStream(stream, bo);
                        in2out.copy();
                        out.write(bo.toByteArray());
                    }
                }
            }
        }
    }

    @Override
    public Object getValue() {
        if (data != null) {
            return data;
        } else {
            return stream;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof OctetString)) {
            return false;
        }
        OctetString os = (OctetString)obj;
        if (isConstructed() != os.isConstructed()) {
            return false;
        }
        if (isIndefinite() != os.isIndefinite()) {
            return false;
        }
        if (!isConstructed()) {
            return contentEquals(getValue(), os.getValue(), this, os);
        }
        int count1, count2;
        count1 = countComponents2();
        count2 = os.countComponents2();
        if (count1 != count2) {
            return false;
        }
        if (count1 != 0) {
            boolean b = true;
            for (int i = 0; i < count1; i ++) {
                b &= ((OctetString)getComponentAt2(i)).equals(os.getComponentAt2(i));
                if (!b) {
                    return false;
                }
            }
            return true;
        }
        if (chunkSize != os.getChunkSize()) {
            return false;
        }
        return contentEquals(getValue(), os.getValue(), this, os);
    }

    public int getChunkSize() {
        return chunkSize;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        if (constructed) {
            if (count > 0) {
                sb.append(count + " 개의 요소");
            } else {
                sb.append("블럭 크기: " + chunkSize + " 스트림: " + stream);
            }
        } else {
            if (data != null) {
                sb.append(data.length + " 바이트: " + ASN1Util.toHexString(data, 0, 5));
                if (data.length > 5) {
                    sb.append("...");
                }
            } else {
                sb.append(stream);
            }
        }
        return sb.toString();
    }
}
