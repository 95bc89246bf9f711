/*
 * Holds the parts of a URL and joins them as scheme, "://", host, an optional ":port" and an
 * optional "/path".
 */
package com.lordara.pki.util;

public class URLData {
    private String scheme;

    private String host;

    private String pathSeparator = "/";

    private String authoritySeparator = "//";

    private String schemeSeparator = ":";

    private int port = -1;

    private String path = "";

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(scheme);
        sb.append(schemeSeparator);
        sb.append(authoritySeparator);
        sb.append(host);
        if (port != -1) {
            sb.append(schemeSeparator);
            sb.append(port);
        }
        if (path.length() != 0) {
            sb.append(pathSeparator);
            sb.append(path);
        }

        return sb.toString();
    }
}
