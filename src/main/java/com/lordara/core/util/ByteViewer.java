package com.lordara.core.util;

/**
 * 바이트 배열 보기용 클래스.<br><br>
 *
 * <hr>
 */
public class ByteViewer {
    /** 구분자 정보. */
    private String separator = ":";
}
