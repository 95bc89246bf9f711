/*
 * Represents an X.509 certificate that can be parsed from DER bytes or a stream and re-encoded,
 * and exposes its fields through the java.security.cert.X509Certificate API. Parsing runs decode,
 * then decodeTbs, which keeps the raw TBSCertificate bytes in tbsEncoded and fills the individual
 * field objects. Encoding runs encode, then encodeTbs, which reuses those bytes while tbsDirty is
 * false. Several results are computed lazily and cached in fields (publicKey, keyUsage,
 * basicConstraints, encoded), and loadStream resets those caches before decoding. Verification
 * feeds the bytes from getTBSCertificate to a JCA Signature, so after a decode it checks the
 * TBSCertificate exactly as received.
 */
package com.lordara.x509;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Extensions;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.asn1.useful.Time;
import com.lordara.cryptox.util.Hex;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.x509.extensions.BasicConstraints;
import com.lordara.x509.extensions.KeyUsage;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

import javax.security.auth.x500.X500Principal;

/**
 *
 * java.security.cert.X509Certificate을 상속받아
 * X.509 Certificate, Version 3를 생성할 수 있다.
 *
 * ASN.1 definition은 아래와 같다.
 *
 * <pre> <code>
 * Certificate  ::=  SEQUENCE  {
 *       tbsCertificate       TBSCertificate,
 *       signatureAlgorithm   AlgorithmIdentifier,
 *       signatureValue       BIT STRING  }
 *
 * TBSCertificate  ::=  SEQUENCE  {
 *       version         [0]  EXPLICIT Version DEFAULT v1,
 *       serialNumber         CertificateSerialNumber,
 *       signature            AlgorithmIdentifier,
 *       issuer               Name,
 *       validity             Validity,
 *       subject              Name,
 *       subjectPublicKeyInfo SubjectPublicKeyInfo,
 *       issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
 *       subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
 *       extensions      [3]  EXPLICIT Extensions OPTIONAL      }
 * </code> </pre>
 */
public class X509CertImpl extends X509Certificate implements ASN1Type,
		X509SubjectName {
	/**
	 * Built lazily by getPublicKey from publicKeyInfo and left null when that conversion fails, so
	 * a later call tries again.
	 */
	protected PublicKey publicKey;

	/**
	 * Full DER encoding of the TBSCertificate SEQUENCE, either as read by decode or as built by
	 * encodeTbs; verify signs over whatever it holds.
	 */
	protected byte[] tbsEncoded = null;

	/**
	 * When false and tbsEncoded is set, encodeTbs returns tbsEncoded without re-encoding the
	 * fields; decode and encodeTbs both set it false.
	 */
	protected boolean tbsDirty = true;

	/**
	 * -2 means not yet computed; getBasicConstraints replaces it with -1 for a non-CA certificate
	 * or with the CA path length.
	 */
	protected int basicConstraints = -2; // 캐싱 getExtensionValue

	/**
	 * Flags from the keyUsage extension; null both before the first lookup and when the extension
	 * is absent or unreadable.
	 */
	protected boolean[] keyUsage = null; // 캐싱 getExtensionValue

	// [BEGIN CERTIFICATE CONTEXT]
	// 1. Certificate's context
	protected int version = 1;

	/**
	 * Together with issuer, this is the identity used by equals and hashCode.
	 */
	protected BigInteger serialNumber = null;

	/**
	 * Inner signature algorithm from the TBSCertificate; verify requires its name to equal the
	 * name of outerSignatureAlgorithm.
	 */
	protected AlgorithmID signatureAlgorithm = new AlgorithmID();

	protected Name issuer = new Name();

	// 2. Validity's context
	protected Time notBefore = new Time();

	protected Time notAfter = new Time();

	// 3. Subject's context
	protected Name subject = new Name();

	// 4. SubjectPublicKeyInfo's context
	protected PublicKeyInfo publicKeyInfo = new PublicKeyInfo();

	// 5. Only allowed if version is 2 to 3
	protected byte[] issuerUniqueId = null;

	protected byte[] subjectUniqueId = null;

	// 6. Only allowed if version is 3
	protected Extensions extensions = new Extensions();

	// 7. Outer Signature Algorithm
	protected AlgorithmID outerSignatureAlgorithm = new AlgorithmID();

	// 8. Outer Signature Value
	protected ASN1BitString signatureValue = new ASN1BitString();

	// [END CERTIFICATE CONTEXT]
	// Cached encoding of the whole certificate

	protected byte encoded[];

	/**
	 * Defaults to false; getEncoded re-encodes while it is true, and loadBytes clears it after
	 * storing its copy of the input.
	 */
	protected boolean encodingDirty;

	public X509CertImpl() {
		super();
	}

	/**
	 * An ASN1Exception whose cause is an IOException is rethrown as that IOException, so callers
	 * see the I/O failure; every other failure becomes a CertificateException carrying the
	 * original message.
	 */
	public X509CertImpl(InputStream in) throws IOException,
			CertificateException {
		this();
		try {
			loadStream(in);
		} catch (ASN1Exception e) {
			Throwable ex = e.getCause();
			if (ex instanceof IOException)
				throw (IOException) ex;
			throw new CertificateException("X509Certificate." + e.toString());
		} catch (Exception e) {
			throw new CertificateException("X509Certificate." + e.toString());
		}
	}

	/**
	 * Any decoding failure, including malformed input, is wrapped in a CertificateException.
	 */
	public X509CertImpl(byte[] certificate) throws CertificateException {
		this();
		try {
			loadBytes(certificate);
		} catch (Exception e) {
			throw new CertificateException("X509Certificate." + e.toString());
		}
	}

	/**
	 * Reads the fields in the order of the TBSCertificate definition. checkOptionalTag returns
	 * true when the expected tag is absent, so each true branch stores the default for that
	 * optional element.
	 */
	private void decodeTbs(byte[] tbs) {
		int tbsEnd, vEnd;
		DERDecoder decoder = new DERDecoder(tbs);
		tbsEnd = decoder.beginSequence();
		// An absent [0] means version 1; otherwise the stored integer is zero-based, so an encoded
		// 2 becomes version 3 after the increment.
		if (decoder.checkOptionalTag(ASN1Tag.contextConstructed(0))) {
			version = 1; // V1 certificate
		} else {
			vEnd = decoder.beginExplicit(ASN1Tag.contextSpecific(0));
			version = decoder.readInt();
			decoder.endConstructed(vEnd);
			version++;
		}

		// serialNumber
		serialNumber = decoder.readBigInteger();

		// signature
		signatureAlgorithm.decode(decoder);

		// issuer
		issuer.decode(decoder);

		// validity
		vEnd = decoder.beginSequence();
		notBefore.decode(decoder);
		notAfter.decode(decoder);
		decoder.endConstructed(vEnd);

		// subject
		subject.decode(decoder);

		// subjectPublicKeyInfo
		publicKeyInfo.decode(decoder);

		// issuerUniqueID
		if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(1))) {
			issuerUniqueId = null;
		} else {
			// IMPLICIT [1] replaces the BIT STRING's universal tag, so the decoder is told which
			// tag to expect on the next read; only the bit string's bytes are kept.
			decoder.setImplicitTag(ASN1Tag.contextSpecific(1));
			issuerUniqueId = decoder.readBitString().getBytes();
		}

		// subjectUniqueID
		if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(2))) {
			subjectUniqueId = null;
		} else {
			decoder.setImplicitTag(ASN1Tag.contextSpecific(2));
			subjectUniqueId = decoder.readBitString().getBytes();
		}

		// extensions
		if (decoder.checkOptionalTag(ASN1Tag.contextConstructed(3))) {
			// The Extensions object outlives a single load, so clearing it here stops extensions
			// of a previously loaded certificate from remaining.
			extensions.clear();
		} else {
			vEnd = decoder.beginExplicit(ASN1Tag.contextSpecific(3));
			extensions.decode(decoder);
			decoder.endConstructed(vEnd);
		}
		decoder.endConstructed(tbsEnd);
	}

	/**
	 * (전제) version, SerialNumber, Signature(AlgorithmIdentifier), Issuer(Name),
	 * Validity(Context), Subject(Name), subjectPublicKeyInfo
	 * (subjectPublicKeyInfo Context) 위와 같은 context 별로 {로 시작해서 }로 끝나는
	 * context를 분리하여 순차적으로 Encode.
	 * 
	 * @exception com.lordara.asn1.ASN1Exception
	 */
	private byte[] encodeTbs() throws com.lordara.asn1.ASN1Exception {
		// Returns the cached bytes, which after decode are the exact received encoding rather than
		// a re-encoding of the fields.
		if (!tbsDirty && tbsEncoded != null) {
			return tbsEncoded;
		}

		DEREncoder encoder = new DEREncoder();

		int tbsPtr = encoder.beginSequence();

		// The version is derived from content and overwrites the stored value: any extension gives
		// 3, a unique ID without extensions gives 2, and neither gives 1.
		if ((extensions.size()) > 0) {
			version = 3;
		} else if (issuerUniqueId == null && subjectUniqueId == null) {
			version = 1;
		} else {
			version = 2;
		}

		// Not Version 1!
		if (version > 1) {
			// The [0] version element is DEFAULT v1, so DER omits it for version 1; for version 3
			// the integer written is 2.
			int start = encoder.beginConstructed(ASN1Tag.contextSpecific(0));
			encoder.writeInt(version - 1); // 기본 Version은 1
			encoder.endConstructed(start); // Version Context의 끝부분
		}

		// serialNumber
		encoder.writeBigInteger(serialNumber);

		// signature
		signatureAlgorithm.encode(encoder);

		// issuer
		issuer.encode(encoder);

		int validaty = encoder.beginSequence(); // Validaty's Context (Start)
		notBefore.encode(encoder);
		notAfter.encode(encoder);
		encoder.endConstructed(validaty); // Validaty's Context (End)

		// subject
		subject.encode(encoder);

		// subjectPublicKeyInfo
		encoder.writeEncoded(publicKeyInfo.getEncoded());

		// issuerUniqueID
		if (issuerUniqueId != null) {
			// Tags the following BIT STRING as [1] in place of its universal tag; the ID is
			// written with zero unused bits.
			encoder.setImplicitTag(ASN1Tag.contextSpecific(1));
			encoder.writeBitString(new ASN1BitString(0, issuerUniqueId));
		}

		// subjectUniqueID
		if (subjectUniqueId != null) {
			encoder.setImplicitTag(ASN1Tag.contextSpecific(2));
			encoder.writeBitString(new ASN1BitString(0, subjectUniqueId));
		}

		// extensions
		if ((extensions.size()) > 0) {
			// Extensions are wrapped in an EXPLICIT [3] constructed element around their own
			// SEQUENCE encoding.
			int start = encoder.beginConstructed(ASN1Tag.contextSpecific(3));
			encoder.writeEncoded(extensions.getEncoded());
			encoder.endConstructed(start); // Extensions's Context (End)
		}

		encoder.endConstructed(tbsPtr); // Whole TBS Context End.

		// Later calls return this array without re-encoding until tbsDirty becomes true again.
		tbsEncoded = encoder.toByteArray2();
		encoder.reset();
		tbsDirty = false;
		return tbsEncoded;
	}

	/**
	 * Decodes the certificate, keeping the raw TBSCertificate bytes in
	 * tbsEncoded and decoding its fields from them.
	 */
	@Override
	public void decode(ASN1Decoder decoder) {
		// Strict checking is off while the whole certificate is read, and the caller's setting is
		// put back afterwards.
		boolean strict = decoder.isStrict();
		decoder.setStrict(false);
		int save = decoder.beginSequence();
		// The TBSCertificate is captured as raw bytes before it is parsed, so the signed data
		// stays byte-identical to the input even if the field classes would encode it differently.
		// Marking it clean makes encodeTbs return these bytes.
		tbsEncoded = decoder.readContent(); // Save the Context's state.
		tbsDirty = false;
		decodeTbs(tbsEncoded);
		outerSignatureAlgorithm.decode(decoder);
		signatureValue = decoder.readBitString();
		decoder.endConstructed(save);
		decoder.setStrict(strict);
	}

	/**
	 * 모든 Certificate Context들을 순차적으로 Encoding 한다.
	 * 
	 * @param encoder
	 * @exception com.lordara.asn1.ASN1Exception
	 */
	@Override
	public void encode(ASN1Encoder encoder) throws com.lordara.asn1.ASN1Exception {
		// The outer SEQUENCE holds the TBS bytes verbatim, followed by the outer algorithm and the
		// signature bit string.
		int end = encoder.beginSequence();
		encoder.writeEncoded(encodeTbs());
		outerSignatureAlgorithm.encode(encoder);
		encoder.writeBitString(signatureValue);
		// End X.509 Certificate Encoding
		encoder.endConstructed(end);
	}

	/**
	 * Load The certificate from a stream.
	 * 
	 * @param in
	 */
	public void loadStream(InputStream in) throws ASN1Exception {
		// encoded is cleared here, so getEncoded builds it by encoding the fields.
		encoded = null;
		// Values derived from an earlier certificate are dropped so the getters recompute them
		// from the new fields.
		publicKey = null;
		keyUsage = null;
		basicConstraints = -2;
		decode(new DERDecoder(in));
	}

	/**
	 * Load the Certificate from a byte array.
	 * 
	 * @param b
	 */
	public void loadBytes(byte b[]) throws CloneNotSupportedException {
		// Keeping a copy of the input lets getEncoded return exactly the bytes given, without
		// re-encoding, while the dirty flags stay false.
		decode(new DERDecoder(b));
		this.encoded = b.clone();
		encodingDirty = false;
	}

	/**
	 * A null or empty subject or issuer counts as not self-issued; otherwise the result is whether
	 * Name.matches reports the two names as matching.
	 */
	public boolean isSelfIssued() {
		if (subject == null || issuer == null)
			return false;
		else if (subject.isEmpty() || issuer.isEmpty())
			return false;
		else
			return subject.matches(issuer);
	}

	public void checkValidity() throws CertificateExpiredException,
			CertificateNotYetValidException {
		checkValidity(Calendar.getInstance().getTime());
	}

	/**
	 * Both bounds are inclusive: a date equal to notBefore or notAfter passes, since only a
	 * strictly later notBefore or a strictly earlier notAfter throws.
	 */
	public void checkValidity(Date date) throws CertificateExpiredException,
			CertificateNotYetValidException {
		if (notBefore.getDate().after(date))
			throw new CertificateNotYetValidException();
		else if (notAfter.getDate().before(date))
			throw new CertificateExpiredException();
	}

	/**
	 * Two certificates are equal when their serial numbers and issuer names match, whatever their
	 * other fields; hashCode combines the same two values.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof X509Certificate) {
			X509Certificate cert = (X509Certificate) obj;
			return serialNumber.equals(cert.getSerialNumber())
					&& issuer.equals(cert.getIssuerDN());
		}
		return false;
	}

	public int getBasicConstraints() {
		if (basicConstraints == -2) {
			try {
				byte[] eo = getExtensionValue("2.5.29.19");
				if (eo == null) {
					basicConstraints = -1;
				} else {
					BasicConstraints bc = new BasicConstraints(eo);
					if (bc.isCa()) {
						basicConstraints = bc.getPathLength();
					} else {
						basicConstraints = -1;
					}
				}
			} catch (Exception e) {
				basicConstraints = -1;
			}
		}
		return basicConstraints;
	}

	public Set getCriticalExtensionOIDs() {
		return extensions.getCriticalOids();
	}

	public byte[] getEncoded() throws CertificateEncodingException {
		try {
			// Rebuilds when either part is marked dirty or nothing is cached; after loadStream the
			// TBS part of the rebuilt encoding is still the cached received bytes.
			if (tbsDirty || encodingDirty || encoded == null) {
				// 생성된 TBSCert 정보를 연결한다.
				DEREncoder encoder = new DEREncoder();
				encode(encoder);
				encoded = encoder.toByteArray2();
				encoder.reset();
				encodingDirty = false;
			}
			return encoded;
		} catch (ASN1Exception e) {
			throw new CertificateEncodingException(e.toString());
		}
	}

	public byte[] getExtensionValue(String oid) {
		return extensions.getExtensionValue(oid);
	}

	public Principal getIssuerDN() {
		return issuer;
	}

	public boolean[] getIssuerUniqueID() {
		return null;
	}

	/**
	 * Converts through the DER encoding of the name; any failure yields null instead of an
	 * exception.
	 */
	public X500Principal getIssuerX500Principal() {
		X500Principal rval = null;
		try {
			rval = new X500Principal(issuer.getEncoded());
		} catch (Exception e) {
			// left null when the name cannot be converted
		}
		return rval;
	}

	/**
	 * keyUsage 가져오기.
	 */
	public boolean[] getKeyUsage() {
		if (keyUsage == null) {
			try {
				byte[] eo = getExtensionValue("2.5.29.15");
				if (eo == null) {
					keyUsage = null;
				} else {
					KeyUsage ku = new KeyUsage(eo);
					keyUsage = ku.getUsageFlags();
				}
			} catch (Exception e) {
				e.printStackTrace();
				keyUsage = null;
			}
		}
		return keyUsage;
	}

	/**
	 * NONCRITICAL extensions들을 가져온다.
	 */
	public Set getNonCriticalExtensionOIDs() {
		return extensions.getNonCriticalOids();
	}

	public Date getNotAfter() {
		/*
		 * notAfter before notBefore: move notAfter forward by 100 years
		 */
		if (notAfter.getDate().before(notBefore.getDate())) {
			// The shift uses a GMT calendar so local time-zone rules do not affect the year
			// arithmetic. For example, a notAfter one year before notBefore is reported 99 years
			// after notBefore. Both getters return new Date instances.
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			cal.setTime(notAfter.getDate());
			cal.add(Calendar.YEAR, 100);
			return new Date(cal.getTime().getTime());
		} else {
			return new Date(notAfter.getDate().getTime());
		}
	}

	public Date getNotBefore() {
		return new Date(notBefore.getDate().getTime());
	}

	/**
	 * Public Key 가져 온다.
	 */
	public PublicKey getPublicKey() {
		// On failure the stack trace is printed and null is returned; the cache stays null, so the
		// next call retries.
		if (publicKey == null) {
			try {
				publicKey = publicKeyInfo.getPublicKey();
			} catch (Exception e) {
				e.printStackTrace();
				publicKey = null;
			}
		}
		return publicKey;
	}

	public java.math.BigInteger getSerialNumber() {
		return serialNumber;
	}

	public String getSigAlgName() {
		return signatureAlgorithm.getOidName();
	}

	public String getSigAlgOID() {
		return signatureAlgorithm.getOid();
	}

	public byte[] getSigAlgParams() {
		return signatureAlgorithm.getParams();
	}

	public byte[] getSignature() {
		return signatureValue.getBytes();
	}

	public Principal getSubjectDN() {
		return subject;
	}

	public boolean[] getSubjectUniqueID() {
		return null; // Unimplemented ...
	}

	public X500Principal getSubjectX500Principal() {
		X500Principal rval = null;
		try {
			rval = new X500Principal(subject.getEncoded());
		} catch (Exception e) {
			// left null when the name cannot be converted
		}
		return rval;
	}

	public byte[] getTBSCertificate() throws CertificateEncodingException {
		byte[] rval = null;
		try {
			rval = encodeTbs();
		} catch (ASN1Exception e) {
			throw new CertificateEncodingException(e.toString());
		}
		// Turns a null result from encodeTbs into a CertificateEncodingException rather than
		// returning null.
		if (rval == null) {
			throw new CertificateEncodingException(
					"Unable to encode TBSCertificate");
		}
		return rval;
	}

	/**
	 * version 가져오기
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * Returns true when any critical OID lies outside the eight listed; a null or empty critical
	 * set gives false.
	 */
	public boolean hasUnsupportedCriticalExtension() {
		Set crit = getCriticalExtensionOIDs();
		// The extensions the path validator processes: keyUsage, subjectAltName,
		// basicConstraints, nameConstraints, certificatePolicies, policyMappings,
		// policyConstraints and inhibitAnyPolicy.
		return crit != null && !java.util.Arrays.asList("2.5.29.15", "2.5.29.17", "2.5.29.19",
				"2.5.29.30", "2.5.29.32", "2.5.29.33", "2.5.29.36", "2.5.29.54").containsAll(crit);
	}

	/**
	 * Combines the two values that equals compares; a null serial or issuer hashes to 0.
	 */
	public int hashCode() {
		if (serialNumber != null && issuer != null)
			return (serialNumber.hashCode() ^ issuer.hashCode());
		else
			return 0;
	}

	/**
	 * X509 Certificate를 출력한다.
	 */
	public String toString() {
		// Indentation level passed to the hex formatter and to each extension's appendTo.
		final int TRAIL = 1;
		StringBuffer s = new StringBuffer(1024);
		s.append("Version : ");
		s.append(version);
		s.append('\n');
		s.append("Serial Number : 0x");
		s.append(serialNumber.toString(16));
		s.append('\n');
		s.append("Signature Algorithm : ");
		s.append(signatureAlgorithm.getOid());
		s.append('\n');
		s.append("Issuer : ");
		s.append(issuer.toString());
		s.append('\n');
		s.append("Not Before : ");
		s.append(notBefore.toString());
		s.append('\n');
		s.append("Not After : ");
		s.append(notAfter.toString());
		s.append('\n');
		s.append("Subject : ");
		s.append(subject.toString());
		s.append('\n');
		s.append("Public Key : ");
		s.append(publicKeyInfo.getAlgorithm());
		s.append('\n');
		s.append(Hex.toHexLinesIndented(publicKeyInfo.getPublicKeyData(), 48, ' ', TRAIL));
		s.append('\n');
		if (issuerUniqueId != null) {
			s.append("Issuer User Identifier : ");
			s.append(Hex.toHexString(issuerUniqueId));
			s.append('\n');
		}
		if (subjectUniqueId != null) {
			s.append("Subject User Identifier : ");
			s.append(Hex.toHexString(subjectUniqueId));
			s.append('\n');
		}
		// Extensions's toString Logic......
		if ((extensions.size()) > 0) {
			X509ExtensionBuilder builder = new X509ExtensionBuilder();
			s.append("X509v3 Extensions :");
			s.append('\n');
			// Each extension is converted by X509ExtensionBuilder into a printable form and
			// appended at the TRAIL indent.
			for (int i = 0; i < extensions.size(); i++) {
				// Extension's Information...
				builder.build(extensions.getExtension(i)).appendTo(s, TRAIL);
			}
		}
		// Certificate's Signature
		s.append("SignatureAlgorithm : ");
		s.append(outerSignatureAlgorithm.getOid());
		s.append('\n');
		s.append("Signature : ");
		s.append(signatureValue.getUnusedBits());
		s.append(" unused bits\n");
		s.append(Hex.toHexLinesIndented(signatureValue.getBytes(), 48, ' ', TRAIL));
		s.append('\n');
		return new String(s);
	}

	public void verify(PublicKey key) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			SignatureException, CertificateException {
		// Delegates to the two-argument form with the library's own provider name.
		verify(key, LordaraProvider.providerName);
	}

	public void verify(PublicKey key, String sigProvider)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, SignatureException, CertificateException {
		Signature s = null;
		// With a null provider the JCA picks any installed provider that supports the algorithm
		// named by the inner signature field.
		if (sigProvider == null) {
			s = Signature.getInstance(getSigAlgName());
		} else {
			s = Signature.getInstance(getSigAlgName(), sigProvider);
		}
		// The inner and outer algorithm names must match before the key is used; otherwise
		// verification fails with "Unmatched signature algorithm".
		if (signatureAlgorithm.getOidName().equals(
				outerSignatureAlgorithm.getOidName())) {
			s.initVerify(key);
			// The signature covers the TBSCertificate bytes, which after decoding are the stored
			// original encoding.
			s.update(getTBSCertificate());
			if (!s.verify(getSignature()))
				throw new CertificateException("Bad Signature");
		} else {
			throw new CertificateException("Unmatched signature algorithm");
		}
	}

}
