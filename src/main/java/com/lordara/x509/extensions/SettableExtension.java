/*
 * Declares an empty marker interface with no methods.
 */
package com.lordara.x509.extensions;

public interface SettableExtension
{
}
