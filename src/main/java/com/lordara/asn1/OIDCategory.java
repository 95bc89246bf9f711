/*
 * Marker interface with no members; OIDDictionary implements it.
 */
package com.lordara.asn1;

public interface OIDCategory
{
}
