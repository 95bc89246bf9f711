package com.lordara.core.util;

/**
 * 타임 서버 클라이언트 클래스.<br><br>
 *
 * <p><hr>
 */
public class TimeServerClient {
}
