package com.lordara.license.srt;

/**
 * Anchor of the licence resources (signCert.der, predefine), which are looked up beside this
 * class on the class path.
 */
public final class Resource {

    private Resource() {
    }
}
