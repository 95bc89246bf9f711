package com.lordara.core.util;

/**
 * 파일(자원) 처리를 위한 클래스.<br><br>
 *
 * <hr>
 */
public class FileHandler {
}
