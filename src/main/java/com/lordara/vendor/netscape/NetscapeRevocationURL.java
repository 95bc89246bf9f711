/*
 * A certificate extension with a revocation URL stored as a DER IA5String: preEncode encodes the
 * field into value, postDecode decodes value into the field.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

public class NetscapeRevocationURL extends Extension
		implements SettableExtension
{

	public NetscapeRevocationURL()
	{
	    this(false, "");
	}

	public NetscapeRevocationURL(boolean critical, String revocationUrl)
	{
		//set OID
		setOid("2.16.840.1.113730.1.3");
		//set priticical
		setCritical(critical);
		
		setRevocationUrl(revocationUrl);
	}
	
	/**
	 * Flags the extension as modified before storing a copy; passing null throws
	 * NullPointerException.
	 */
	public void setRevocationUrl(String revocationUrl)
	{
		this.modified = true;
		this.revocationUrl = new String(revocationUrl);	
	}
	
	///////////////////////////////////////////////////////////////////////////
	// helper functions
	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void preEncode()
	{
		DEREncoder enc = new DEREncoder();
		enc.writeIA5String(revocationUrl);
		
		this.value = enc.toByteArray2();
	}
	
	@Override
	protected void postDecode()
	{
		DERDecoder d = new DERDecoder(this.value);
		revocationUrl = d.readIA5String();
	}
	
	@Override
	protected boolean skipEncoding()
	{
		// An empty or null URL, the default from the no-argument constructor, keeps the extension
		// out of the encoding.
		if (revocationUrl == null || revocationUrl.length() == 0) return true;
		else return false;
	}
	
	private String revocationUrl = null;
}
