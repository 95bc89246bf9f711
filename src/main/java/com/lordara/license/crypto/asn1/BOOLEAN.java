/*
 * Encodes and decodes the ASN.1 BOOLEAN type, whose content is exactly one byte.
 */
package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BOOLEAN extends ASN1 {
	private boolean value;

	/**
	 * boolean type (0-255) <p>
	 * 0 : FALSE <br>
	 * 1 이상 : TRUE <br>
	 */
	protected BOOLEAN() {
		value = false;
		this.type = ASN1Type.booleanType;
	}

	protected void readContent(InputStream in, int length)
	throws ASN1Exception, IOException {
		if(length!=1) 
			throw new ASN1Exception(
				"Boolean의 길이가 1이 아님. 현재 길이 = " + length);
	
		// Any nonzero byte reads as true, e.g. 0x01 or 0xFF; only 0x00 is false.
		value = (in.read()==0) ? false : true;
	}

	protected void writeContent(OutputStream out)
	throws IOException {
		// True is always written as 0xFF, so a decoded 0x01 re-encodes differently.
		out.write((value)? 0xFF : 0);
	}

	public Object getValue() {
		return new Boolean(value);
	}

	public String toString() {
		return super.toString() + value;
	}
}
