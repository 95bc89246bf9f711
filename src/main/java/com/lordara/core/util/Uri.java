package com.lordara.core.util;

/**
 * URI 구성 요소를 저장하는 클래스.<br><br>
 *
 * <hr>
 */
public class Uri {
    /** 문자열로 표현된 URI. */
    protected String uriString;
    /** URI 호스트 정보. */
    protected String host = null;
    /** URI 포트 정보. */
    protected int port = -1;
    /** 단편 정보. */
    protected String fragment = null;

    /**
     * 기본 생성자.
     */
    protected Uri() {
    }

    /**
     * URI를 문자열로 반환한다.
     *
     * @return  문자열 URI.
     */
    @Override
    public String toString() {
        // Returns uriString as stored. host, port and fragment are not used here.
        return (uriString);
    }
}
