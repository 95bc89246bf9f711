/*
 * Subclasses java.io.BufferedInputStream with a protected constructor wrapping a null stream.
 */
package com.lordara.core.util;

public class BufferedInputStream extends java.io.BufferedInputStream {
    protected BufferedInputStream() {
        super (null);
    }
}
