/*
 * Records the class and method name of a caller further up the stack when the object is built. On
 * Java 1.4 and later it reads stack frames directly; otherwise it parses printed trace text.
 */
package com.lordara.license;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTrace {
    /**
     * Offset into the printed trace, found on the first legacy call and reused by all later
     * instances.
     */
    private static int callerIndex = -1;
    String className;
    String methodName;

    public StackTrace() {
        String[] info = this.getCallerInfo();
        if (info != null) {
            this.className = info[0];
            this.methodName = info[1];
        }

    }

    private String[] getCallerInfo() {
        String[] uninitialized;
        if (LocalSystem.getJavaVersion() >= 1.4F) {
            uninitialized = this.getStackTraceInfo();
        } else {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            (new Throwable()).printStackTrace(pw);
            String stackTrace = sw.toString();
            if (callerIndex == -1) {
                callerIndex = stackTrace.indexOf(" com.lordara.license.v2x.LicenseVerifier_v203.doVerify");
                callerIndex = stackTrace.indexOf("at ", callerIndex) + 3;
                if (callerIndex == -1) {
                    return null;
                }
            }

            int parenIndex = stackTrace.indexOf("(", callerIndex);
            int periodIndex = stackTrace.lastIndexOf(".", parenIndex);
            // Example: from pkg.Main.start(Main.java:10), the text before the last dot gives the
            // class pkg.Main and the text up to the parenthesis gives start.
            uninitialized = new String[]{stackTrace.substring(callerIndex, periodIndex), stackTrace.substring(periodIndex + 1, parenIndex)};
        }

        return uninitialized;
    }

    private String[] getStackTraceInfo() {
        StackTraceElement[] trace = (new Throwable()).getStackTrace();
        // Frames 0 to 2 are this method, getCallerInfo and the constructor, so frame 4 is the
        // caller of the method that created this object.
        return new String[]{trace[4].getClassName(), trace[4].getMethodName()};
    }
}
