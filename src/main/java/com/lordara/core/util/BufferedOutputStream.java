/*
 * Subclasses java.io.BufferedOutputStream with a protected constructor wrapping a null stream.
 */
package com.lordara.core.util;

public class BufferedOutputStream extends java.io.BufferedOutputStream {
    protected BufferedOutputStream() {
        super (null);
    }
}
