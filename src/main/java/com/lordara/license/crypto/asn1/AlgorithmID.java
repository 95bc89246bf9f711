/*
 * Describes an algorithm as an ASN.1 AlgorithmIdentifier SEQUENCE of an object identifier and
 * optional parameters, and provides a catalog of predefined identifiers as static instances. Each
 * three-argument construction stores its Java name in a shared static table keyed by the ObjectID,
 * so building the constants fills that table during class initialization. toASN1 and setFromASN1
 * convert to and from the decoded SEQUENCE form, with absent parameters written as NULL. Instances
 * compare equal by OID alone.
 */
package com.lordara.license.crypto.asn1;

import java.util.Hashtable;

/**
 * AlgorithmID - ASN.1 Algorithm Identifier 타입.
 * <pre><code>
 *     AlgorithmIdentifier ::= SEQUENCE {
 *         algorithm     OBJECT IDENTIFIER,
 *         parameters    ANY DEFINED BY algorithm OPTIONAL }
 * </code></pre>
 *
 * <b>NOTE</b>: parameters가 없으면 NULL로 부호화된다.
 */
public class AlgorithmID implements ASN1Structure {
	/**
	 * Must stay declared above the constants: static initializers run in textual order, so the
	 * table has to exist before the first constant's constructor calls put on it.
	 */
	private static Hashtable javaNames =
	new Hashtable();

	public static AlgorithmID DH_KEY_AGREEMENT =
	new AlgorithmID("1.2.840.113549.1.3.1", "DH KeyAgreement","DH");
	public static AlgorithmID RSA_ENCRYPTION =
	new AlgorithmID("1.2.840.113549.1.1.1","RSA Encryption","RSA");
	public static AlgorithmID MD2_WITH_RSA =
	new AlgorithmID("1.2.840.113549.1.1.2", "MD2withRSA Encryption","MD2withRSA");
	public static AlgorithmID MD5_WITH_RSA =
	new AlgorithmID("1.2.840.113549.1.1.4", "MD5WithRSA Encryption","MD5withRSA");
	public static AlgorithmID SHA1_WITH_RSA =
	new AlgorithmID("1.2.840.113549.1.1.5", "SHA1withRSA Encryption","SHA1withRSA");

	// OIW 정의
	public static AlgorithmID SHA1_WITH_RSA_OIW =
	new AlgorithmID("1.3.14.3.2.29", "SHA1withRSA Encryption","SHA1withRSA");

	public static AlgorithmID DSA = new AlgorithmID("1.3.14.3.2.12", "DSA","DSA");
	public static AlgorithmID DSA_WITH_SHA = new AlgorithmID("1.3.14.3.2.13", "DSAwithSHA","DSA");
	public static AlgorithmID DSA_WITH_SHA1 = new AlgorithmID("1.3.14.3.2.27", "DSAwithSHA1","DSA");

	// KCDSA
	public static AlgorithmID KCDSA = new AlgorithmID("1.2.410.200004.1.1","KCDSA","KCDSA");
	public static AlgorithmID KCDSA_WITH_HAS160 = new AlgorithmID("1.2.410.200004.1.8","KCDSAwithHAS160", "KCDSAwithHAS160");

	public static AlgorithmID KCDSA_WITH_SHA1 = new AlgorithmID("1.2.410.200004.1.9","KCDSAwithSHA1", "KCDSAwithSHA1");

    // PBE(Password Based Encryption) 정의
	public static AlgorithmID PBE_WITH_MD2_AND_DES =
	new AlgorithmID("1.2.840.113549.1.5.1","PBEwithMD2andDES-CBC","PBEWithMD2AndDES");
	public static AlgorithmID PBE_WITH_MD5_AND_DES =
	new AlgorithmID("1.2.840.113549.1.5.3","PBEwithMD5andDES-CBC", "PBEWithMD5AndDES");

	public static AlgorithmID PBE_WITH_HAS160_AND_SEED =
	new AlgorithmID("1.2.410.200004.13.1.5", "PBEwithHAS160andSEED-CBC", "PBEWithHAS160AndSEED"); 
	public static AlgorithmID PBE_WITH_SHA1_AND_SEED = new AlgorithmID("1.2.410.200004.1.15","PBEwithSHA1andSEED-CBC","PBEWithSHA1AndSEED"); 
	public static AlgorithmID PBE_WITH_SHA_AND_SEED = new AlgorithmID("1.2.410.200004.1.15","PBEwithSHAandSEED-CBC","PBEWithSHAAndSEED");

	public static AlgorithmID PBE_WITH_SHA1_AND_SEED_SG =
	new AlgorithmID("1.2.410.200004.1.15.1", "PBEwithSHA1andSEED-CBC-SG","PBEWithSHA1AndSEEDX");
	public static AlgorithmID PBE_WITH_SHA_AND_3DES = new AlgorithmID("1.2.840.113549.1.12.1.3","PBEwithSHAand3KeyTripleDES-CBC","PBEWithSHAAnd3DES");
	public static AlgorithmID PBE_WITH_SHA_AND_40BIT_RC2 = new AlgorithmID("1.2.840.113549.1.12.1.6","PBEwithSHAand40BitRC2-CBC","PBEWithSHAAnd40BitRC2");

	public static AlgorithmID RSA_OID = new AlgorithmID("2.5.8.1.1", "RSA","RSA");
	public static AlgorithmID ELGAMAL = new AlgorithmID("1.3.14.7.2.1.1", "ElGamal","ElGamal");
	public static AlgorithmID ELGAMAL_WITH_SHA1 = new AlgorithmID("1.3.14.7.2.1.3", "ElGamalWithSHA1","SHA1withElGamal");

	public static AlgorithmID RC2_CBC = new AlgorithmID("1.2.840.113549.3.2", "RC2-CBC","RC2/CBC/PKCS5Padding");
	public static AlgorithmID RC4 = new AlgorithmID("1.2.840.113549.3.4", "RC4","RC4/ECB/PKCS5Padding");
	public static AlgorithmID DES_EDE3_CBC = new AlgorithmID("1.2.840.113549.3.7", "DES-EDE3-CBC","DESede/CBC/PKCS5Padding");
	public static AlgorithmID DES_CBC = new AlgorithmID("1.3.14.3.2.7", "DES-CBC","DES/CBC/PKCS5Padding");
	public static AlgorithmID CAST5_CBC = new AlgorithmID("1.2.840.113533.7.66.10", "CAST5-CBC","CAST5/CBC/PKCS5Padding");
	public static AlgorithmID SEED_CBC = new AlgorithmID("1.2.410.200004.1.4",
			"SEED-CBC","SEED/CBC/PKCS5Padding");

	public static AlgorithmID HAS160 = new AlgorithmID("1.2.410.200004.1.2","HAS160","HAS160"); 

	public static AlgorithmID MD2 = new AlgorithmID("1.2.840.113549.2.2", "MD2","MD2");
	/**
	 * A null Java name skips registration, so MD4 gets no entry in the table.
	 */
	public static AlgorithmID MD4 = new AlgorithmID("1.2.840.113549.2.4", "MD4",null);
	public static AlgorithmID MD5 = new AlgorithmID("1.2.840.113549.2.5", "MD5","MD5");
	public static AlgorithmID SHA = new AlgorithmID("1.3.14.3.2.26", "SHA","SHA");

	/**
	 * 기본 다이제스트 알고리즘(SHA).
	 */
	public static AlgorithmID SHA_DEFAULT = SHA;

	/**
	 * Null until decoded or encoded; toASN1 replaces null with a NULL value, and toString treats
	 * null and NULL alike.
	 */
	private ASN1 parameters;
	private ObjectID algorithm;

	/**
	 * AlgorithmID 기본 생성자.
	 */
	public AlgorithmID() {
		// Leaves both fields null, so setFromASN1 must be called before getName, toString or
		// equals, which dereference algorithm.
		this.parameters = null;
		this.algorithm = null;
	}

	/**
	 * ASN.1 AlgorithmID 생성자
	 * @param asn ASN.1 디코딩된 객체.
	 */
	public AlgorithmID(ASN1 asn) throws ASN1Exception {
		setFromASN1(asn);
	}

	/**
	 * OID와 설명, 자바 이름으로 AlgorithmID를 생성하고 자바 이름을 등록한다.
	 *
	 * @param id  알고리즘의 OID. 예. 1.2.840.113549.1.1.1(RSA)
	 * @param description 알고리즘에 대한 간단한 설명
	 * @param javaName 알고리즘의 자바 표현.
	 */
	public AlgorithmID(String id, String description, String javaName) {
		this.algorithm = new ObjectID(id, description);
		if(javaName!=null)
	    	javaNames.put(algorithm, javaName);
		this.parameters = null;
	}
	/**
	 * AlgorithmID를 ASN.1 객체로 변환한다.
	 */
	public ASN1 toASN1() {
		SEQUENCE s = new SEQUENCE();
		s.addComponent2(algorithm);
		// Fills in the field itself rather than a local, so after the first encoding this instance
		// keeps a NULL parameter and clones made afterwards share it.
		if(parameters==null)
			parameters = new NULL();
		s.addComponent2(parameters);
		return s;
	}

	/**
	 * ASN.1 객체에 대한 '번역기'.
	 */
	public void setFromASN1(ASN1 a) throws ASN1Exception {
		try {
			// Any failure here, whether a non-Constructed input or a first component that is not
			// an ObjectID, is rethrown as the single ASN1Exception below without its cause.
			this.algorithm = (ObjectID)((Constructed)a).getComponentAt2(0);
			// getComponentAt2 only throws when the index exceeds count, so a SEQUENCE holding just
			// the OID yields a null parameters field here instead of an error.
			this.parameters = ((Constructed)a).getComponentAt2(1);
		} catch(Exception ex) {
			throw new ASN1Exception(
			"ASN.1 AlgorithmID 타입이 없습니다.");
		}
	}

	public String getName() {
		// Returns the description passed at construction, e.g. "RSA Encryption" for
		// RSA_ENCRYPTION, not the registered Java name "RSA".
		return algorithm.getDescription();
	}

	public Object clone() {
		// Shallow copy: the new instance shares the same ObjectID and parameter objects.
		AlgorithmID temp = new AlgorithmID();
		temp.parameters = this.parameters;
		temp.algorithm = this.algorithm;
		return temp;
	}

	public boolean equals(Object o) {
		if(!(o instanceof AlgorithmID))
			return false;

		// Parameters are ignored, so two identifiers with the same OID but different parameters
		// are equal.
		return algorithm.equals(
				((AlgorithmID)o).algorithm);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(algorithm.getDescription());
		// The suffix is added only for real parameters; an absent field or an ASN.1 NULL prints
		// the description alone.
		if(parameters!=null
				&& !parameters.matchesType(ASN1Type.nullType)) {
			buf.append ("(매개변수 포함)");
		}
		return buf.toString();
	}
}
