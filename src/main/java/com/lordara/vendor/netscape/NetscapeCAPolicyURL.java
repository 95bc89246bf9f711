/*
 * Holds a CA policy URL in a certificate extension, encoded as a DER IA5String: preEncode turns
 * the field into value and postDecode turns value back into the field.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

public class NetscapeCAPolicyURL extends Extension
		implements SettableExtension
{

	public NetscapeCAPolicyURL()
	{
	    this(false, "");
	}

	public NetscapeCAPolicyURL(boolean critical, String policyUrl)
	{
		//set OID
		setOid("2.16.840.1.113730.1.8");
		//set priticical
		setCritical(critical);
		
		setPolicyUrl(policyUrl);
	}
	
	/**
	 * Raises the inherited modified flag and keeps a copy of the URL; passing null throws
	 * NullPointerException.
	 */
	public void setPolicyUrl(String policyUrl)
	{
		this.modified = true;
		this.policyUrl = new String(policyUrl);	
	}
	
	///////////////////////////////////////////////////////////////////////////
	// helper functions
	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void preEncode()
	{
		DEREncoder enc = new DEREncoder();
		enc.writeIA5String(policyUrl);
		
		this.value = enc.toByteArray2();
	}
	
	@Override
	protected void postDecode()
	{
		DERDecoder d = new DERDecoder(this.value);
		policyUrl = d.readIA5String();
	}
	
	@Override
	protected boolean skipEncoding()
	{
		// With the no-argument constructor the URL is empty, so the extension is skipped until a
		// non-empty URL is set or decoded.
		if (policyUrl == null || policyUrl.length() == 0) return true;
		else return false;
	}
	
	private String policyUrl = null;
}
