/*
 * Console system class; it declares no fields or methods.
 */
package com.lordara.license.cons;

public class ConsoleSystem {
}
