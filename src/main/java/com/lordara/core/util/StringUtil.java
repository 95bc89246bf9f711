package com.lordara.core.util;

/**
 * <p>문자열을 처리해주는 유틸리티 클래스.
 *
 * <p><hr>
 */
public class StringUtil {
}
