/*
 * Holds a URI's full text together with its host, port and path; toString returns the full text
 * unchanged.
 */
package com.lordara.cpv.util;

/** Uri representation. */
public class Uri
{
	protected String text; // the whole text
	protected String host = null;
	protected int    port = -1;
	protected String path = null;

	protected Uri() { }

	public String toString()
	{
		return text;
	}
}
