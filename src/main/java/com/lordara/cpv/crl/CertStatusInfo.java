package com.lordara.cpv.crl;

import java.util.Date;

/**
 * Certificate status information.
 */
public class CertStatusInfo {

	/**
	 * Status of target certificate.
	 */
	private int status = -1;


	/**
	 * Time when certificate is unavailable.
	 */
	private Date revocationDate;


	/**
	 * The status of certificate.
	 *
	 * @return The status of target certificate.
	 */
	public int getStatus() {
		// Returns -1 until setStatus is called.
		return status;
	}


	/**
	 * Set status of target certificate.
	 *
	 * @param status Status of target certificate.
	 */
	protected void setStatus(int status) {
		// The setters are protected, so only this package or subclasses can change the status or
		// the revocation date.
		this.status = status;
	}

	
	/**
	 * Set certificate revocation date.
	 *
	 * @param revocationDate Certificate revocation date.
	 */
	protected void setRevocationDate(Date revocationDate) {
		this.revocationDate = revocationDate;
	}
}
