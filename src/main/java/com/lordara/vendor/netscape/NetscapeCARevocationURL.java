/*
 * A certificate extension holding a CA revocation URL as a DER IA5String; preEncode writes the
 * field into value, postDecode reads value back into the field.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

public class NetscapeCARevocationURL extends Extension
		implements SettableExtension
{
	public NetscapeCARevocationURL()
	{
	    this(false, "");
	}
	
	public NetscapeCARevocationURL(boolean critical, String caRevocationUrl)
	{
		//set OID
		setOid("2.16.840.1.113730.1.4");
		//set priticical
		setCritical(critical);
		
		setCaRevocationUrl(caRevocationUrl);
	}
	
	/**
	 * Sets the inherited modified flag, then stores a copy; a null argument throws
	 * NullPointerException.
	 */
	public void setCaRevocationUrl(String caRevocationUrl)
	{
		this.modified = true;
		this.caRevocationUrl = new String(caRevocationUrl);	
	}
	
	///////////////////////////////////////////////////////////////////////////
	// helper functions
	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void preEncode()
	{
		DEREncoder enc = new DEREncoder();
		enc.writeIA5String(caRevocationUrl);
		
		this.value = enc.toByteArray2();
	}
	
	@Override
	protected void postDecode()
	{
		DERDecoder d = new DERDecoder(this.value);
		caRevocationUrl = d.readIA5String();
	}
	
	@Override
	protected boolean skipEncoding()
	{
		// Null or empty leaves the extension out; the no-argument constructor starts with an empty
		// URL, so it is skipped until set or decoded.
		if (caRevocationUrl == null || caRevocationUrl.length() == 0) return true;
		else return false;
	}
	
	private String caRevocationUrl = null;
}
