package com.lordara.core.util;

/**
 * URL 및 URI 관련 유틸리티 클래스.<br><br>
 *
 * <hr>
 */
public class UrlUtil {
    /**
     * The private constructor keeps the class from being instantiated elsewhere.
     */
    private UrlUtil() {
    }
}
