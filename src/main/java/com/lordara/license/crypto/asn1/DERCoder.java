/*
 * Decodes DER or BER input into ASN1 objects and encodes them back again. decodeElement reads the
 * identifier byte, any multi-byte tag number and the length, then creates an instance from the tag
 * and lets it read its own content. Encoding runs backwards into a DEREncodeOutputStream.
 * writeValue writes any end marker, then the content, then the length it measured, then the tag.
 * The stream's final reversal then puts these in tag, length, content order.
 */
package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * DERCoder는 DER 인코딩 및 디코딩 방식을 지원한다.
 * DER 인코딩 시 tag/length/content의 원칙을 준수한다.
 * 수행결과 복호화된 ASN1 객체의 참조값을 리턴한다.
 */
public class DERCoder {
	private static boolean debug = false;
	/**
	 * Two zero bytes form the end-of-contents marker that closes an indefinite-length element.
	 */
	private static final byte[] endOfContents = new byte[2];

	/**
	 * The consumed-byte count that decodeElement reports is dropped here.
	 */
	public ASN1 decode(InputStream in) throws ASN1Exception {
		int[] bytes = new int[1];
		return decodeElement(new DERDecodeInputStream(in), bytes);
	}

	/**
	 * in must be a DERDecodeInputStream, because its position is read before and after the
	 * element. processedInput[0] receives the bytes consumed by the element, header included.
	 * Every failure, an unknown tag included, comes out as an ASN1Exception.
	 */
	ASN1 decodeElement(InputStream in, int[] processedInput) throws ASN1Exception {
		ASN1 decoded = null;

		try {
			boolean constructed;
			int tagNumber;
			int ident;
			int tagclass;
			int lengthCounter;
			int length;
			int prevInput = ((DERDecodeInputStream)in).getPosition();
			ident = in.read() & 0xff;

			// Bit 0x20 marks a constructed element. Bits 0xc0 carry the class, which is kept
			// unshifted so writeTag can OR it straight back in.
			constructed = (ident & 0x20) > 0;
			switch(ident & 0xc0) {
				case 0x40:
					tagclass = 0x40;
					break;
					
				case 0x80:
					tagclass = 0x80;
					break;
					
				case 0xc0:
					tagclass = 0xc0;
					break;

				case 0x00:
				default:
					tagclass = 0x00;
			}

			// Each following byte carries seven bits, and the high bit is set on all but the last.
			// For example, 1F 81 05 gives (1 << 7) | 5 = 133.
			if((ident & 0x1f)== 31) { // 여러 바이트로 된 태그 번호
				tagNumber = 0;
				do {
					tagNumber <<= 7;
					lengthCounter = in.read();
					if (lengthCounter < 0) {
						throw new IOException("예기치 않은 스트림의 끝");
					}
					tagNumber |= lengthCounter & 0x7f;
				} while((lengthCounter & 0x80) != 0);
				
			} else {
				tagNumber = ident & 0x1f;
			}

			// asn.1 객체의 길이를 구한다.
			length = readLength(in);

			if( debug && length < 0 ) {
				System.out.println("무한 길이 - 태그: "+tagNumber);
			}

			// asn.1 객체를 인스턴스화한다
			try {
				decoded = ASN1Type.createInstance(new ASN1Type(tagNumber, "\ubcf5\ud638\ud654\ub41c \uac12", tagclass));
			} catch (InstantiationException iex) {
				// Unknown application or private tags fall back to a generic universal tag 0
				// instance, so their content can still be read. Unknown universal or
				// context-specific tags fail.
				if( tagclass == 0x40 || tagclass == 0xc0 ) {
					decoded = ASN1Type.createInstance(new ASN1Type(0, "\uc54c \uc218 \uc5c6\ub294 \ud0dc\uadf8", 0x00));
				} else {
					decoded = null;
				}
			}

			if( decoded == null ) {
				throw new Exception();
			}
			
			decoded.constructed = constructed;
			decoded.readContent(in, length);

			processedInput[0] = ((DERDecodeInputStream)in).getPosition()-prevInput;
			return decoded;
		} catch(Exception ex) {
			throw new ASN1Exception("ASN.1 \uc0dd\uc131 \uc624\ub958:" + ex.getMessage());
		}
	}

	/**
	 * The long form puts 0x80 | n first, then n big-endian bytes with leading zero bytes dropped,
	 * so 300 becomes 82 01 2C. The whole buffer goes in one write, so the stream's per-write
	 * reversal keeps its byte order. A negative length takes all four bytes, and indefinite
	 * elements get the single byte 0x80.
	 */
	void writeLength(ASN1 asn, int length, OutputStream out) throws IOException {
		if ((asn == null) || (!asn.isIndefinite())) {
			if ((length < 0) || (length > 127)) {
				int index = 1;
				int shift = 3;

				byte[] buffer = new byte[5];
				while (shift >= 0) {
					byte b = (byte)(length >>> shift * 8);
					if ((b != 0) || (index != 1)) {
						buffer[(index++)] = b;
					}
					shift--;
				}

				buffer[0] = (byte)(0x80 | index - 1);
				out.write(buffer, 0, index);
				buffer = null;
			} else {
				out.write(length);
			}
		} else {
			out.write(128);
		}
	}

	void writeTag(ASN1 asn, OutputStream out) throws IOException {
		int ident = 0;
		int tagNumber = asn.getType().getTagNumber();

		if (tagNumber <= 30)
			ident = tagNumber;
		else {
			ident = 31;
		}

		if (asn.isConstructed()) {
			ident |= 32;
		}

		ident |= asn.getType().getTagClass();

		// Groups are written least significant first and the identifier last, because the stream
		// reverses the order. Tag 133 is written as 05 81 1F and comes out as 1F 81 05.
		if (tagNumber > 30) {
			int first = 0;
			while (tagNumber != 0) {
				out.write(first | tagNumber & 0x7f);
				first = 128;
				tagNumber >>>= 7;
			}
		}
		out.write(ident);
	}

	/**
	 * Indefinite elements are written straight through as tag, 0x80, content and end marker.
	 * Definite ones are encoded into their own reversed buffer, and the finished bytes are copied
	 * in. When isImplicit is true, the tag, the 0x80 and the end marker are left out.
	 */
	protected void writeElement(ASN1 asn, OutputStream out, boolean isImplicit) throws IOException {
		if( asn.isIndefinite() ) {
			if(!isImplicit) {
				writeTag(asn, out);
				out.write(128);
			}

			asn.encode(out, true);
			
			if(!isImplicit) {
				out.write(endOfContents);
			}
		} else {
			byte[] encoded = encodeToBytes(asn);
			out.write(encoded);
		}
	}

	/**
	 * ASN1 객체를 DER 인코딩한 바이트 배열을 리턴한다.
	 */
	public byte[] encodeToBytes(ASN1 asn) {
		DEREncodeOutputStream o = new DEREncodeOutputStream(8192);

		// An IOException is ignored, and whatever was written up to that point is returned.
		try {
			writeEncoding(asn, o);
		} catch (IOException e) {
			// IGNORE
		}
		return o.toByteArray();
	}

	/**
	 * Values 0 to 127 are the short form, and 0x80 returns -1 for indefinite length. Otherwise the
	 * low seven bits give the count of big-endian length bytes that follow, up to four.
	 */
	int readLength(InputStream in) throws ASN1Exception, IOException {
		int length = in.read()&0xff;

		if (length > 127) { // 긴 형식 또는 무한길이
			if (length == 128) { // 0x80이면 무한길이(indefinite)
				if(debug) {
					System.out.println("\ubb34\ud55c(indefinite) \uae38\uc774 \ud3ec\ub9f7\uc774 \uac80\ucd9c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
				}

				length = -1;
			} else {
				int count = length & 0x7f;
				if (count > 4) { // 길이 바이트 수가 4보다 크다면 Exception
					throw new ASN1Exception("\ub108\ubb34 \ud070 ASN.1 \uac1d\uccb4\uc785\ub2c8\ub2e4. \ud604\uc7ac \uae38\uc774 = "+count);
				}
				length = 0;
				while (--count >= 0) { // 값을 넣는다
					length = length << 8|in.read()&0xff;
				}
			}
		}

		return length;
	}

	void writeEncoding(ASN1 asn, OutputStream out) throws IOException {
		writeValue(asn, out, false);
	}

	void writeValue(ASN1 asn, OutputStream out, boolean isImplicit) throws IOException {
		// 역순으로 기록한다: 내용 다음에 길이, 그 다음에 태그
		writeEndMarker(asn, out);
		// The size is taken after the end marker, so the measured length counts only what encode
		// writes.
		int size = ((DEREncodeOutputStream)out).size();
		asn.encode(out, false);
		// Implicit values get no tag or length here.
		if (!isImplicit) {
			writeLength(asn, ((DEREncodeOutputStream)out).size()-size, out);
			writeTag(asn, out);
		}
	}

	void writeEndMarker(ASN1 asn, OutputStream out) throws IOException {
		if (asn.isIndefinite())
			out.write(endOfContents);
	}
}
