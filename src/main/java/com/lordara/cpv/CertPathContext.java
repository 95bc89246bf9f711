package com.lordara.cpv;

import com.lordara.cpv.manager.CertStatusManager;
import com.lordara.cpv.manager.TrustManager;

import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;

/**
 * 패키지: com.lordara.cpv
 * <p>
 * 설명: 인증서 경로 검증 설정
 *
 **/
public class CertPathContext {

	/**
	 * Null until set.
	 */
	private Date validationTime;
	private HashMap policyMap;
	/**
	 * All flags start false, so by default every counter in buildTrustAnchorEntry starts at n+1.
	 */
	private boolean explicitPolicyRequired;
	private boolean policyMappingInhibited;
	private boolean anyPolicyInhibited;
	private boolean policyRequired;
	private boolean revocationChecked;
	/**
	 * When set, a certificate whose status the status manager cannot determine still passes.
	 */
	private boolean undeterminedStatusAllowed;
	/**
	 * Kept apart from anyPolicyInhibited; buildTrustAnchorEntry reads anyPolicyInhibited, not this
	 * flag.
	 */
	private boolean inhibitAnyPolicy;
	private CertStatusManager statusManager;
	/**
	 * Must be set before CertPathValidator.validate, which otherwise throws
	 * InvalidTrustAnchorException.
	 */
	private TrustManager trustManager;
	private String trustAnchorName;
	/**
	 * Expected end-entity first, because the validator reverses it so the certificate nearest the
	 * trust anchor is processed first.
	 */
	private X509Certificate[] certificates;	
	
	/**
	 * @param certificates
	 */
	public CertPathContext(X509Certificate[] certificates) {
		super();
		// The array is stored as given, so later changes by the caller show through
		// getCertificates and validation.
		this.certificates = certificates;
	}

	/**
	 * @param statusManager the statusManager to set
	 */
	public void setStatusManager(CertStatusManager statusManager) {
		this.statusManager = statusManager;
	}

	/**
	 * @param trustManager the trustManager to set
	 */
	public void setTrustManager(TrustManager trustManager) {
		this.trustManager = trustManager;
	}

	/**
	 * @param trustAnchorName the trustAnchorName to set
	 */
	public void setTrustAnchorName(String trustAnchorName) {
		this.trustAnchorName = trustAnchorName;
	}

	/**
	 * @param validationTime the validationTime to set
	 */
	public void setValidationTime(Date validationTime) {
		this.validationTime = validationTime;
	}

	/**
	 * @param policyMap the policyMap to set
	 */
	public void setPolicyMap(HashMap policyMap) {
		this.policyMap = policyMap;
	}

	/**
	 * @param anyPolicyInhibited the anyPolicyInhibited to set
	 */
	public void setAnyPolicyInhibited(boolean anyPolicyInhibited) {
		this.anyPolicyInhibited = anyPolicyInhibited;
	}

	/**
	 * @return the certificates
	 */
	public X509Certificate[] getCertificates() {
		// Returns the stored array itself, not a copy.
		return certificates;
	}

	/**
	 * @return the validationTime
	 */
	public Date getValidationTime() {
		return validationTime;
	}

	/**
	 * @param policyMappingInhibited the policyMappingInhibited to set
	 */
	public void setPolicyMappingInhibited(boolean policyMappingInhibited) {
		this.policyMappingInhibited = policyMappingInhibited;
	}

	/**
	 * @param explicitPolicyRequired the explicitPolicyRequired to set
	 */
	public void setExplicitPolicyRequired(boolean explicitPolicyRequired) {
		this.explicitPolicyRequired = explicitPolicyRequired;
	}

	/**
	 * @return the anyPolicyInhibited
	 */
	public boolean isAnyPolicyInhibited() {
		return anyPolicyInhibited;
	}

	/**
	 * @param policyRequired the policyRequired to set
	 */
	public void setPolicyRequired(boolean policyRequired) {
		this.policyRequired = policyRequired;
	}

	/**
	 * @return the policyMappingInhibited
	 */
	public boolean isPolicyMappingInhibited() {
		return policyMappingInhibited;
	}

	/**
	 * @param inhibitAnyPolicy the inhibitAnyPolicy to set
	 */
	public void setInhibitAnyPolicy(boolean inhibitAnyPolicy) {
		this.inhibitAnyPolicy = inhibitAnyPolicy;
	}

	/**
	 * @return the explicitPolicyRequired
	 */
	public boolean isExplicitPolicyRequired() {
		return explicitPolicyRequired;
	}

	/**
	 * @return the policyMap
	 */
	public HashMap getPolicyMap() {
		return policyMap;
	}

	/**
	 * @param revocationChecked the revocationChecked to set
	 */
	public void setRevocationChecked(boolean revocationChecked) {
		this.revocationChecked = revocationChecked;
	}

	/**
	 * @return the policyRequired
	 */
	public boolean isPolicyRequired() {
		return policyRequired;
	}

	/**
	 * @return the statusManager
	 */
	public CertStatusManager getStatusManager() {
		return statusManager;
	}

	/**
	 * @return the trustManager
	 */
	public TrustManager getTrustManager() {
		return trustManager;
	}

	/**
	 * @return the inhibitAnyPolicy
	 */
	public boolean isInhibitAnyPolicy() {
		return inhibitAnyPolicy;
	}

	/**
	 * @return the revocationChecked
	 */
	public boolean isRevocationChecked() {
		return revocationChecked;
	}

	/**
	 * @return the trustAnchorName
	 */
	public String getTrustAnchorName() {
		return trustAnchorName;
	}

	/**
	 * @param undeterminedStatusAllowed the undeterminedStatusAllowed to set
	 */
	public void setUndeterminedStatusAllowed(boolean undeterminedStatusAllowed) {
		this.undeterminedStatusAllowed = undeterminedStatusAllowed;
	}

	/**
	 * @return the undeterminedStatusAllowed
	 */
	public boolean isUndeterminedStatusAllowed() {
		return undeterminedStatusAllowed;
	}

}
