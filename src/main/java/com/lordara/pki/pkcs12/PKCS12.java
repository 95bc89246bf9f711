package com.lordara.pki.pkcs12;

import java.util.Hashtable;

/**
 * One for the PKCS12 file, identified by its name.
 */
public class PKCS12
{
	private String name;
	private Hashtable certificates = new Hashtable();
	private Hashtable keyEntries = new Hashtable();
	private int entryCount = 0;

	public PKCS12()
	{
		this(null);
	}

	public PKCS12(String name)
	{
		this.name = name;
	}
}
