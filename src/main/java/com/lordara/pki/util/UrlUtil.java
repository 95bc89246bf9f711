/*
 * Has only a private constructor, so it cannot be instantiated.
 */
package com.lordara.pki.util;

public class UrlUtil {
    private UrlUtil() {
    }

}
