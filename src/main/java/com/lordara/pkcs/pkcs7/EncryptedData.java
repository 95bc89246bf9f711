package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.Cipher;

/**
 * EncryptedData ::= SEQUENCE {
 * version Version, encryptedContentInfo EncryptedContentInfo}
 * </pre>
 */
public class EncryptedData extends PKCS7EncryptedType
{
	// Fields

	private int version;

	// Constructor

	public EncryptedData() {
		super();
		this.version = 0;
		// decode fills this object in place, so it must exist before decode runs.
		this.encryptedContentInfo = new EncryptedContentInfo();
	}

	//---------------------------------------------------------------------------------------
	// interface PKCS7Type
	//---------------------------------------------------------------------------------------

	@Override
	public ASN1OID getTypeOid() {
		return PKCS7Factory.ENCRYPTED_DATA_OID;
	}

	/**
	 * Decode top level of data.
	 */
	@Override
	public void decode(ASN1Decoder dec) {
		// decode does not change state. decrypt must succeed before getContent can return the
		// content.
		int seq = dec.beginSequence();

		this.version = dec.readInt();
		this.encryptedContentInfo.decode(dec);

		dec.endConstructed(seq);
	}

	@Override
	public void encode(ASN1Encoder enc) {
		int seq = enc.beginSequence(true);

		enc.writeInt(this.version);
		this.encryptedContentInfo.encode(enc);

		enc.endConstructed(seq);
	}

	//---------------------------------------------------------------------------------------
	// API & Shared
	//---------------------------------------------------------------------------------------

	/**
	 * To decrypt the encrypted content.
	 * @param cipher cipher which has all the necessary information
	 *         to decrypt.
	 *
	 */
	public void decrypt(Cipher cipher) throws PKCS7Exception {
		try {
			this.encodedContent = this.encryptedContentInfo.decrypt(cipher);
			// State 2 means encodedContent holds the decrypted, re-wrapped bytes. getContent
			// decodes them on its first call.
			this.state = 2;                             // encoded content successfully acquired.
		} catch ( PKCS7Exception _prex ) {
			// Rethrown unchanged, so the message is not wrapped a second time.
			throw _prex;
		} catch ( Exception _ex ) {
			throw new PKCS7Exception( _ex.toString() );
		}
	}

	/**
	 * @return contentEncryptionAlgorithm
	 */
	public AlgorithmID getContentEncryptionAlgorithm() {
		// Returns the object inside encryptedContentInfo itself, so changes to it reach the
		// encoding.
		return this.encryptedContentInfo.getContentEncryptionAlgorithm();
	}

} // end of EncryptedData Class
