package com.lordara.pki.util;

/**
 * A uniform resource identifier (URI) is a sequence of characters which
 * identifies an abstract or physical resource.
 * 
 */
public class Uri {
    protected Uri() {
    }

    protected String value;

    protected String host = null;

    protected int port = -1;

    protected String path = null;

    @Override
    public String toString() {
        return value;
    }
}
