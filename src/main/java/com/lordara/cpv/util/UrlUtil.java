package com.lordara.cpv.util;

/**
 * Utility methods for URLs.
 */
public final class UrlUtil {

    /** Prevent instantiation */
    private UrlUtil() {
    }

}
