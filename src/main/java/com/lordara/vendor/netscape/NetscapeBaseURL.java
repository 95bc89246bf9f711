/*
 * A certificate extension carrying a base URL as a DER IA5String: preEncode writes the stored URL
 * into value, postDecode reads value back into the field, and the extension is left out of the
 * encoding while the URL is empty or null.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

public class NetscapeBaseURL extends Extension
		implements SettableExtension
{

	public NetscapeBaseURL()
	{
	    this(false, "");
	}

	public NetscapeBaseURL(boolean critical, String baseUrl)
	{
		//set OID
		setOid("2.16.840.1.113730.1.2");
		//set priticical
		setCritical(critical);
		
		setBaseUrl(baseUrl);
	}
	
	/**
	 * Sets the inherited modified flag before storing a copy; a null argument throws
	 * NullPointerException.
	 */
	public void setBaseUrl(String baseUrl)
	{
		this.modified = true;
		this.baseUrl = new String(baseUrl);	
	}
	
	///////////////////////////////////////////////////////////////////////////
	// helper functions
	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void preEncode()
	{
		DEREncoder enc = new DEREncoder();
		enc.writeIA5String(baseUrl);
		
		this.value = enc.toByteArray2();
	}
	
	@Override
	protected void postDecode()
	{
		DERDecoder d = new DERDecoder(this.value);
		baseUrl = d.readIA5String();
	}
	
	@Override
	protected boolean skipEncoding()
	{
		if (baseUrl == null || baseUrl.length() == 0) return true;
		else return false;
	}
	
	private String baseUrl = null;
}
