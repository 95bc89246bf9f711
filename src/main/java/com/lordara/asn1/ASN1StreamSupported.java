/*
 * Marker interface with no members; implementing it adds no methods.
 */
package com.lordara.asn1;

public abstract interface ASN1StreamSupported
{
}
