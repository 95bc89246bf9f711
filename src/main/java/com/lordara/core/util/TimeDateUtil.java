package com.lordara.core.util;

/**
 * 날짜 계산과 관련한 유틸리티 클래스.<br><br>
 *
 * <hr>
 */
public class TimeDateUtil {
}
