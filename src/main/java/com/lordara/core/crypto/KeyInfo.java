/*
 * An empty serializable type with no fields or methods of its own.
 */
package com.lordara.core.crypto;

import java.io.Serializable;

public class KeyInfo implements Serializable {
}
