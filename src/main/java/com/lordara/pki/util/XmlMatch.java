package com.lordara.pki.util;

/**
A human-friendly way to define a matching condition for a given context.
*/
interface XmlMatch
{
	/**
	 * True when this condition holds for the given context.
	 */
	boolean matches (SaxContext ctx);
}
