package com.lordara.inibase.logger;

import java.util.logging.LogRecord;

/**
 * Named logger of the INISAFE libraries. Each name maps to a java.util.logging logger of the
 * same name, so output and levels follow the platform's logging set-up.
 */
public class Logger {

    private final java.util.logging.Logger delegate;

    protected Logger(String name) {
        this.delegate = java.util.logging.Logger.getLogger(name);
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    public static Logger getLogger(Class clazz) {
        return new Logger(clazz.getName());
    }

    public String getName() {
        return delegate.getName();
    }

    public void setLevel(Level level) {
        delegate.setLevel(level.toJulLevel());
    }

    public boolean isDebugEnabled() {
        return delegate.isLoggable(java.util.logging.Level.FINE);
    }

    public void debug(Object message) {
        log(java.util.logging.Level.FINE, message, null);
    }

    public void info(Object message) {
        log(java.util.logging.Level.INFO, message, null);
    }

    public void warn(Object message) {
        log(java.util.logging.Level.WARNING, message, null);
    }

    public void error(Object message) {
        log(java.util.logging.Level.SEVERE, message, null);
    }

    public void error(Object message, Throwable t) {
        log(java.util.logging.Level.SEVERE, message, t);
    }

    private void log(java.util.logging.Level level, Object message, Throwable t) {
        if (!delegate.isLoggable(level)) {
            return;
        }
        LogRecord record = new LogRecord(level, String.valueOf(message));
        record.setLoggerName(delegate.getName());
        record.setThrown(t);
        delegate.log(record);
    }
}
