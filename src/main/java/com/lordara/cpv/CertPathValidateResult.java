package com.lordara.cpv;

import java.security.PublicKey;
import java.security.cert.X509Certificate;

/**
 * 패키지: com.lordara.cpv
 * <p>
 * 설명: CPV result: public key, trust anchor certificate, policy tree
 *
 **/
public class CertPathValidateResult {
	
	/**
	 * Root of the valid policy tree, or null when the last certificate has no policy nodes.
	 */
	private com.lordara.cpv.PolicyNode policyTree;	
	private PublicKey publicKey;
	/**
	 * Holds the trust anchor certificate, not the end-entity one.
	 */
	private X509Certificate certificate;
	
	public CertPathValidateResult() {
		super();
	}

	/**
	 * @param policyTree the policyTree to set
	 */
	protected void setPolicyTree(PolicyNode policyTree) {
		// Setters are protected, so only com.lordara.cpv code or subclasses fill a result.
		this.policyTree = policyTree;
	}

	/**
	 * @param publicKey the publicKey to set
	 */
	protected void setPublicKey(PublicKey publicKey) {
		this.publicKey = publicKey;
	}

	/**
	 * @param certificate the certificate to set
	 */
	protected void setCertificate(X509Certificate certificate) {
		this.certificate = certificate;
	}

	/**
	 * @return the policyTree
	 */
	public PolicyNode getPolicyTree() {
		return policyTree;
	}

	/**
	 * @return the publicKey
	 */
	public PublicKey getPublicKey() {
		return publicKey;
	}

	/**
	 * @return the certificate
	 */
	public X509Certificate getCertificate() {
		return certificate;
	}

	@Override
	public Object clone() {
		return null;
	}

	@Override
	public String toString() {
		return null;
	}

}
