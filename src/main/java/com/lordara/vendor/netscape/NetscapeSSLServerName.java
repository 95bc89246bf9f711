/*
 * A certificate extension holding a server name as a DER IA5String; preEncode writes it into
 * value, postDecode reads it back, and an empty or null name keeps the extension out of the
 * encoding.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

public class NetscapeSSLServerName extends Extension
		implements SettableExtension
{

	public NetscapeSSLServerName()
	{
	    this(false, "");
	}

	/**
	 * The name is only set here or by decoding; there is no setter, and a null name throws
	 * NullPointerException.
	 */
	public NetscapeSSLServerName(boolean critical, String sslServerName)
	{
		//set OID
		setOid("2.16.840.1.113730.1.12");
		//set priticical
		setCritical(critical);
		
		this.sslServerName = new String(sslServerName);
	}
		
	///////////////////////////////////////////////////////////////////////////
	// helper functions
	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void preEncode()
	{
		DEREncoder enc = new DEREncoder();
		enc.writeIA5String(sslServerName);
		
		this.value = enc.toByteArray2();
	}
	
	@Override
	protected void postDecode()
	{
		DERDecoder d = new DERDecoder(this.value);
		sslServerName = d.readIA5String();
	}
	
	@Override
	protected boolean skipEncoding()
	{
		if ( sslServerName == null || sslServerName.length() == 0)
			return true;
		else return false;
	}
	
	private String sslServerName = null;
}
