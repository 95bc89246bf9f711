package com.lordara.core.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.lordara.inibase.logger.Logger;

/**
 * Writes exceptions to an INISAFE logger.
 */
public class LogUtil {

    /** Logs the exception as an error, with its stack trace. */
    public static void logException(Logger logger, Throwable t) {
        logger.error(t.toString(), t);
    }

    /** Logs the exception's stack trace at debug level. */
    public static void logStackTrace(Logger logger, Throwable t) {
        if (logger.isDebugEnabled()) {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            logger.debug(sw.toString());
        }
    }

    /** Logs the exception's message at debug level. */
    public static void log(Logger logger, Throwable t) {
        logger.debug(t.toString());
    }
}
