package com.lordara.license.textpattern;

/**
 * Wildcard patterns of licence settings such as grant.ipaddress: '*' stands for any run of
 * characters and '?' for one character; everything else matches itself.
 */
public final class PatternUtil {

    private PatternUtil() {
    }

    public static boolean matches(String pattern, String text) {
        if (pattern == null || text == null) {
            return false;
        }
        return matches(pattern.trim(), 0, text, 0);
    }

    private static boolean matches(String pattern, int p, String text, int t) {
        while (p < pattern.length()) {
            char c = pattern.charAt(p);
            if (c == '*') {
                for (int i = t; i <= text.length(); i++) {
                    if (matches(pattern, p + 1, text, i)) {
                        return true;
                    }
                }
                return false;
            }
            if (t >= text.length() || (c != '?' && c != text.charAt(t))) {
                return false;
            }
            p++;
            t++;
        }
        return t == text.length();
    }
}
