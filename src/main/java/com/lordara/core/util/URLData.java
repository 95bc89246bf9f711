package com.lordara.core.util;

/**
 * URI 데이터 저장을 위한 클래스.<br><br>
 *
 * <p>다음과 같은 기능을 수행한다.
 *
 * <ul>
 *      <li>스킴 정보를 저장.
 *      <li>호스트 정보 저장.
 *      <li>포트 정보 저장.
 *      <li>패스 정보 저장.
 * </ul>
 *
 * <hr>
 */
public class URLData {
    /** 스킴 정보. */
    private String scheme;
    /** 호스트 정보. */
    private String host;

    /** 패스 구분자. */
    private String pathSeparator = "/";
    /** authority 앞에 붙는 구분자. */
    private String authoritySeparator = "//";
    /** 스킴 및 포트 구분자. */
    private String colonSeparator = ":";

    /** 포트 정보. */
    private int port = -1;

    /** 패스 정보. */
    private String path = "";

    /**
     * 저장된 URL 데이터를 문자열로 반환한다.
     *
     * @return URL 문자열.
     */
    @Override
    public String toString () {
        StringBuffer buff = new StringBuffer();

        // A null scheme or host is appended as the text "null".
        buff.append(scheme);
        buff.append(colonSeparator);
        buff.append(authoritySeparator);
        buff.append(host);

        if (port != -1) {
            buff.append(colonSeparator);
            buff.append(port);
        }
        // The path is stored without a leading slash, which is added here. For example, path "a/b"
        // gives "//host/a/b".
        if (path.length() != 0) {
            buff.append(pathSeparator);
            buff.append(path);
        }

        return (buff.toString());
    }
}
