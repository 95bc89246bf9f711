package com.lordara.license.crypto.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * ASN.1 정보를 담고 있는 클래스.
 * PEM으로 부호화된 데이타를 처리하거나 DER 부호화된 데이타의 추적 정보 제공등을 목적으로 한다.
 */

public class ASN1Info {

	/**
	 * 부호화 방법 -- parsing 시에 사용했던 encoding 방법을 제시합니다.
	 */
	private int encodingMode;

	/**
	 * 내부적으로 정의된 부호화 방법 --- PEM 형식
	 */
	private static final int BASE64 = 2;

	/**
	 * 내부적으로 정의된 부호화 방법 --- DER 형식
	 */
	private static final int DER = 1;

	/**
	 * 이 Info 정보가 나타내는 데이터의 실제 ASN.1 구조의 root 입니다.
	 */
	private ASN1 root;

	/**
	 * DER 로 부호화된 바이트 값을 가지고 있습니다.
	 */
	private byte[] encoded;

	/**
	 * 기본 생성자.
	 */
	public ASN1Info() {
		// Leaves root and encoded null. toString then returns an empty string.
		encodingMode = DER;
	}

    /**
     * 주어진 ASN.1 구조를 DER 로 부호화해서 ASN1Info 객체를 생성한다.
     *
     * @param sourceRoot
     *            처리할 ASN.1 구조.
     */
    public ASN1Info(ASN1 sourceRoot) {
        encodingMode = DER;
        root = sourceRoot;
        DERCoder encoder = new DERCoder();
        // encoded is computed once here, so later changes to the root are not reflected in it.
        encoded = encoder.encodeToBytes(root);
    }

	/**
	 * 주어진 부호화 (DER 나 PEM 모두 가능하다.) ASN.1 객체를 파싱해서 ASN1Info 객체를 생성한다.
	 *
	 * @param source
	 *            파싱할 부호화된 ASN.1 데이터
	 * @exception ASN1Exception
	 *                ASN.1 예외
	 */
	public ASN1Info(byte[] source) throws ASN1Exception {
		try {
			parse(new ByteArrayInputStream(source));
		} catch (IOException e) {
			// Any I/O failure, including running out of data, is reported as this ASN1Exception.
			throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
		}
	}

	private static String toIndentedString(ASN1 der, String indent) {
		String newIndent = indent + "    ";
		String result;

		if (der == null) {
			newIndent.substring(2);
			result = "";
		} else {
			StringBuffer buf = new StringBuffer(der.toString());

			buf.append("\n");

			if (der instanceof Constructed) {
				try {
					// Recurses into each component with four more spaces of indent per level.
					for (int i = 0; i < der.countComponents(); ++i) {
						buf.append(newIndent);
						buf.append(toIndentedString(der.getComponentAt(i),
								newIndent));
					}
				} catch (ASN1Exception ex) {
					throw new RuntimeException(ex.toString());
				}
			}

			newIndent.substring(2);
			result = buf.toString();
		}

		return result;
	}

	/**
	 * 주어진 부호화된 ASN.1 객체를 파싱한다. 이 과정에서 읽은 부호화된 ASN.1 객체 정보는
	 * encoded 라는 멤버 바이트 변수에 담기게 된다.
	 *
	 * @param source
	 *            바이트 데이터
	 * @exception ASN1Exception
	 *                ASN.1 오류
	 * @exception IOException
	 *                I/O 오류
	 */
	private void parse(InputStream source) throws ASN1Exception, IOException {
		boolean ignorePEM = false;
		// Pushback capacity must hold at least the 10 header bytes unread below.
		PushbackInputStream pis = new PushbackInputStream(source, 20);
		byte[] dheader = new byte[10];
		pis.read(dheader);

		// The 10 bytes match the length of the PEM marker. new String uses the platform charset.
		if (new String(dheader).equals("-----BEGIN")) {
			// PEM 헤더 줄의 나머지를 건너뛴다.
			int ch;
			do {
				ch = pis.read();
			} while (ch != 0xd && ch != 0xa && ch != -1);

			// A CR is taken to be followed by LF, which is consumed as well.
			if (ch == 0xd)
				pis.read();

			encodingMode = BASE64;
			source = new Base64InputStream(pis);
			ignorePEM = true;
		} else {
			pis.unread(dheader);
			int beginByte = pis.read();
			pis.unread(beginByte);

			// Without a PEM marker, the first byte alone decides the format: these two ranges
			// switch to Base64, and anything else is read as raw DER.
			if ((beginByte >= 0x41 && beginByte <= 0x4d)
					|| (beginByte >= 0x67 && beginByte <= 0x7a)) {
				encodingMode = BASE64;
				source = new Base64InputStream(pis);
			} else {
				encodingMode = DER;
				source = pis;
			}
		}

		ASN1Info$TraceInputStream spy;
		try {

			// The spy sits after Base64 decoding, so encoded holds DER bytes even for PEM input.
			spy = new ASN1Info$TraceInputStream(this, source);
			DERCoder derCoder = new DERCoder();
			root = derCoder.decode(spy);
			encoded = spy.getTrace();
		} catch (ASN1Exception ae) {
			// A failed decode leaves no partial root or encoded bytes behind.
			root = null;
			encoded = null;
			throw ae;
		}

		if (ignorePEM) {
			// PEM 꼬리 줄을 건너뛴다.
			pis.skip(10);
			int ch;
			do {
				ch = pis.read();
			} while (ch != 0xd && ch != 0xa && ch != -1);

			if (ch == 0xd)
				pis.read();
		}
	}

	/**
	 * 본 ASN1Info 객체가 가진 지정된 위치의 ASN.1 구성요소를 가져온다.
	 *
	 * @param index
	 *            위치
	 * @return ASN1 객체
	 * @exception ASN1Exception
	 *                ASN.1 예외
	 */
	public ASN1 getComponentAt(int index) throws ASN1Exception {
		return root.getComponentAt(index);
	}

	/**
	 * 부호화정보를 되돌려준다.
	 *
	 * @return 부호화된 데이터.
	 */
	public byte[] getEncoded() {
		return encoded;
	}

	public String toString() {
		return toIndentedString(root, "");
	}
}
