package com.lordara.license.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  ASN.1 ContextSpecific타입(응용 정의 타입).
 */
public class ConSpec extends Constructed {
	private byte[] rawValue;
	private boolean implicit = false;

	protected ConSpec() {
		type = (ASN1Type)ASN1Type.contextSpecificType.clone();
	}

	protected void readContent(InputStream in, int length)
		throws ASN1Exception, IOException {

		// 이 타입이 UTCTime 같은 것이라면 이 타입의 값을 얻는것은 불가능하다.
		// 그러므로 Tag를 떼어낸 나머지 바이트를 저장하고 (getValue)의 반환형은 byte[]
		if(constructed) {
			super.readContent(in, length);
		} else {
			if(length<0)
				throw new ASN1Exception(
					"ContextSpecific의 길이가 유효하지 않습니다. 현재 길이 = " + length);
			rawValue = readContentBytes(in, length);
			implicit = true;
		}
	}

	private static byte[] readContentBytes(InputStream in, int length)
		throws IOException {
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while(remaining>0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if(n<0)
				throw new EOFException();
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}

	protected void writeContent(OutputStream out)
		throws IOException {
		if(rawValue!=null) {
			if(constructed) {
				// 원시 값과 구조형이 함께 설정된 경우
				throw new IOException
					("구조형(Constructed)이며 그 값은 null이 아닙니다.");
			}
			out.write(rawValue);
		} else if(trace) {
			for(int i=0;i<count;i++)
				new DERCoder().writeElement(elements[i], out, implicit);
		} else {
			for(int i=count-1;i>=0;i--) {
				new DERCoder().writeValue(elements[i], out,implicit);
			}
		}
	}


	public Object getValue() {
		return (count==1) ?
			// IMPLICIT가 아닌 EXPLICIT타입인 경우 바로 그 하위의
			// 객체를 돌려준다.
			elements[0] :

			// 이는 그 하위에 태그 객체가 없는 IMPLICIT인 경우이다.
			(count==0) ? (Object)rawValue :

			// 그 외의 경우 SET, SEQ등이 하위에 있는 경우임.
			// 따라서 ELEMENTS를 돌려준다.
			elements;
	}

	public String toString() {
		return new StringBuffer()
		.append(super.toString())
		.append("[" + type.tagNumber + "] ")
		.append(implicit ? "IMPLICIT" : "EXPLICIT")
		.toString();
	}
}
