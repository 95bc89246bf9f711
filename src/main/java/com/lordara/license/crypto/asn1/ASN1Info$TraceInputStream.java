/*
 * Wraps an input stream and copies each byte it reads into an in-memory buffer, so getTrace
 * returns the bytes consumed so far. ASN1Info uses this to keep the raw encoded bytes of the
 * structure it decodes.
 */
package com.lordara.license.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class ASN1Info$TraceInputStream extends FilterInputStream {
	private ByteArrayOutputStream trace;

	final ASN1Info owner;

	public ASN1Info$TraceInputStream(ASN1Info asn1Info, InputStream instream) {
		super(instream);
		owner = asn1Info;
		trace = new ByteArrayOutputStream(8192);
	}

	public byte[] getTrace() {
		return trace.toByteArray();
	}

	public int read() throws IOException {
		int b = in.read();
		if (b != -1)
			trace.write(b);
		return b;
	}

	public int read(byte[] bytes, int offset, int count) throws IOException {
		int r = in.read(bytes, offset, count);
		// Only bytes actually read are recorded; a result of -1 at end of stream or 0 adds
		// nothing.
		if (r > 0) {
			trace.write(bytes, offset, r);
		}
		return r;
	}
}
