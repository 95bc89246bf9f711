package com.lordara.pki.util;

/**
 * A utility class for creation and parsing of character strings.
 * 
 */
public class StringUtil {
    /**
     * Appends to <code>buffer</code> indention text. The <code>indentLevel</code>
     * determines how many units of indention are added. This method merely adds
     * four spaces per indention level.
     * 
     */
    public static void appendIndent(StringBuffer buffer, int indentLevel) {
        for (int i = 0; i < indentLevel; ++i) {
            buffer.append("    ");
        }
    }
}
