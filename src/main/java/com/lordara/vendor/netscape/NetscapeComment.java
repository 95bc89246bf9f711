/*
 * A certificate extension holding a free-text comment as a DER IA5String, written into value by
 * preEncode and read back by postDecode.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

public class NetscapeComment extends Extension
		implements SettableExtension
{

	public NetscapeComment()
	{
	    this(false, "");
	}

	/**
	 * No setter exists, so the comment is fixed here or replaced only by decoding; a null comment
	 * throws NullPointerException.
	 */
	public NetscapeComment(boolean critical, String comment)
	{
		//set OID
		setOid("2.16.840.1.113730.1.13");
		//set priticical
		setCritical(critical);
		
		this.comment = new String(comment);
	}
		
	///////////////////////////////////////////////////////////////////////////
	// helper functions
	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void preEncode()
	{
		DEREncoder enc = new DEREncoder();
		enc.writeIA5String(comment);
		
		this.value = enc.toByteArray2();
	}
	
	@Override
	protected void postDecode()
	{
		DERDecoder d = new DERDecoder(this.value);
		comment = d.readIA5String();
	}
	
	@Override
	protected boolean skipEncoding()
	{
		// Empty or null text leaves the extension out of the encoding.
		if ( comment == null || comment.length() == 0) return true;
		else return false;
	}
	
	private String comment = null;
}
