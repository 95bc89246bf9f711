/*
 * A certificate extension whose value is the certificate type name as a DER BMPString, built from
 * the name in preEncode and read back into it in postDecode.
 */
package com.lordara.vendor.ms;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

public class MSEnrollCerttype extends Extension
		implements SettableExtension
{

	public MSEnrollCerttype()
	{
	    this(false, "");
	}
	
	public MSEnrollCerttype(boolean critical, String name)
	{
		setOid("1.3.6.1.4.1.311.20.2");
		setCritical(critical);
		certTypeName = new String(name);
	}
	
	@Override
	protected void preEncode()
	{
		DEREncoder enc = new DEREncoder();
		enc.writeBMPString(certTypeName);
		
		this.value = enc.toByteArray2();
	}
	
	@Override
	protected void postDecode()
	{
		DERDecoder d = new DERDecoder(this.value);
		certTypeName = d.readBMPString();
	}
	
	@Override
	protected boolean skipEncoding()
	{
		// An empty or null name leaves the extension out; the no-argument constructor gives an
		// empty name.
		if (certTypeName == null || certTypeName.length() == 0) return true;
		else return false;
	}
	
	private String certTypeName = null;
}
