/*
 * Declares a serializable type with no state or behavior of its own.
 */
package com.lordara.cryptox;

import java.io.Serializable;

public class SealedObject implements Serializable {
}
