/*
 * Declares no members, so implementing it adds only this type.
 */
package com.lordara.provider.crypto.interfaces;

public interface ECDSACurve {
}
