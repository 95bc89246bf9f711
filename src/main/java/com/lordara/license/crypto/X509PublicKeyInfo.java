package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1Exception;
import com.lordara.license.crypto.asn1.ASN1Info;
import com.lordara.license.crypto.asn1.AlgorithmID;
import com.lordara.license.crypto.asn1.BitString;
import com.lordara.license.crypto.asn1.SEQUENCE;

/**
 * X509 SubjectPublicKeyInfo 구조를 위한 래퍼 클래스.
 */

public abstract class X509PublicKeyInfo {

	/**
	 * 현재 PublicKeyInfo의 asn1 구조.
	 */
	private ASN1Info asn1Info;

	/**
	 * X509PublicKeyInfo 기본 생성자.
	 */
	protected X509PublicKeyInfo() {
	}

	/**
	 * 추상 메소드.
	 * 공개키를 ASN.1로 변환한 뒤에 DER로 인코딩한다. <br>
	 * DER로 인코딩된 공개키를 생성해주는 추상메소드인데, 구체적인 키알고리즘을 구현하는 상속받은 클래스에서
	 * 오버라이딩해서 사용한다.
	 *
	 * @return byte[]
	 */
	protected abstract byte[] getPublicKeyBytes();

	/**
	 * 현재 키의 ASN.1 구조를 만든다.
	 */
	protected void buildInfo() {
		// 현재 공개키의 ASN1 구조.
		SEQUENCE asn1InfoRoot = null;
		try {
			// 호출되는 메소드가 예외를 선언하지 않아도 catch 절이 컴파일되도록 한다.
			if (false) {
				throw (ASN1Exception) null;
			}
			// algorithm must be set before this is called. Components go in SubjectPublicKeyInfo
			// order: the algorithm identifier first, then the key bits.
			asn1InfoRoot = new SEQUENCE();
			/* 1. 알고리즘 정보를 추가한다. */
			asn1InfoRoot.addComponent(algorithm.toASN1());
			/* 2. 공개키 정보를 추가한다. */
			asn1InfoRoot.addComponent(new BitString(getPublicKeyBytes()));
			// Encoding to DER happens here, so getPublicKeyBytes must already return the final
			// key.
			this.asn1Info = new ASN1Info(asn1InfoRoot);

		} catch (ASN1Exception ae) {
			// The original exception and its message are not carried into the RuntimeException.
			throw new RuntimeException("ASN1Exception 발생!");
		}
	}

	public String toString() {
		StringBuffer tmpStr = new StringBuffer();
		tmpStr.append("현재 공개키 정보는 ");
		// algorithm must be non-null. Algorithms not listed fall back to their own name.
		if (algorithm.equals(AlgorithmID.RSA_ENCRYPTION)) {
			tmpStr.append("RSA 공개키를 포함하고 있습니다.");
		} else if (algorithm.equals(AlgorithmID.DSA)) {
			tmpStr.append("DSA 공개키를 포함하고 있습니다.");
		} else if (algorithm.equals(AlgorithmID.KCDSA)) {
			tmpStr.append("KCDSA 공개키를 포함하고 있습니다.");
		} else if (algorithm.equals(AlgorithmID.DH_KEY_AGREEMENT)) {
			tmpStr.append("DH 공개키를 포함하고 있습니다.");
		} else {
			tmpStr.append(algorithm.getName() + " 키를 포함하고 있습니다.");
		}
		return tmpStr.toString();
	}

	/**
	 * SubjectPublicKey 부분을 생성하기 위해 사용된 키의 알고리즘 정보.
	 */
	protected AlgorithmID algorithm;
}
