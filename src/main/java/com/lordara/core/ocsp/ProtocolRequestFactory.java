/*
 * Abstract class declaring no members, so it cannot be instantiated directly.
 */
package com.lordara.core.ocsp;

public abstract class ProtocolRequestFactory 
{
}
