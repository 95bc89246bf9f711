/*
 * Declares no methods, so implementing it adds only the type.
 */
package com.lordara.cryptox;

public interface Zeroizable {

}
