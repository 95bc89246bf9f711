/*
 * Appends four spaces per indent level; zero or negative adds nothing.
 */
package com.lordara.cryptox.util;

public class StringUtil {
    public static void appendIndent(StringBuffer sb, int indentLevel) {
        for (int i = 0; i < indentLevel; ++i) {
            sb.append("    ");
        }
    }
}
