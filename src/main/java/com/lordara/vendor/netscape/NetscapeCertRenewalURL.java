/*
 * A certificate extension carrying a certificate renewal URL encoded as a DER IA5String, written
 * into value by preEncode and parsed back by postDecode.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

public class NetscapeCertRenewalURL extends Extension
		implements SettableExtension
{
	public NetscapeCertRenewalURL()
	{
	    this(false, "");
	}
	
	public NetscapeCertRenewalURL(boolean critical, String certRenewalUrl)
	{
		//set OID
		setOid("2.16.840.1.113730.1.7");
		//set priticical
		setCritical(critical);
		
		setCertRenewalUrl(certRenewalUrl);
	}
	
	/**
	 * Raises the inherited modified flag and keeps its own copy; null throws NullPointerException.
	 */
	public void setCertRenewalUrl(String certRenewalUrl)
	{
		this.modified = true;
		this.certRenewalUrl = new String(certRenewalUrl);	
	}
	
	///////////////////////////////////////////////////////////////////////////
	// helper functions
	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void preEncode()
	{
		DEREncoder enc = new DEREncoder();
		enc.writeIA5String(certRenewalUrl);
		
		this.value = enc.toByteArray2();
	}
	
	@Override
	protected void postDecode()
	{
		DERDecoder d = new DERDecoder(this.value);
		certRenewalUrl = d.readIA5String();
	}
	
	@Override
	protected boolean skipEncoding()
	{
		// The extension is omitted while the URL is null or empty, as it is after the no-argument
		// constructor.
		if (certRenewalUrl == null || certRenewalUrl.length() == 0) return true;
		else return false;
	}
	
	private String certRenewalUrl = null;
}
