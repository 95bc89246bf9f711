/*
 * Output handle type for the console package; it declares no methods.
 */
package com.lordara.license.cons;

public interface OutputHandle {
}
