package com.lordara.inibase.logger;

import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Applies "inilog4j.logger.NAME = LEVEL[, appender...]" entries to the named loggers. Appender
 * and layout entries are accepted; output goes to the platform log handlers.
 */
public class PropertyConfigurator {

    private static final String LOGGER_PREFIX = "inilog4j.logger.";

    /** Keeps configured loggers reachable so their levels are retained. */
    private static final Map<String, Logger> CONFIGURED = new ConcurrentHashMap<String, Logger>();

    public static void configure(Properties properties) {
        for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (!key.startsWith(LOGGER_PREFIX)) {
                continue;
            }
            String value = properties.getProperty(key);
            int comma = value.indexOf(',');
            String levelName = comma < 0 ? value : value.substring(0, comma);
            String loggerName = key.substring(LOGGER_PREFIX.length());
            Logger logger = Logger.getLogger(loggerName);
            logger.setLevel(Level.toLevel(levelName, Level.DEFAULT));
            CONFIGURED.put(loggerName, logger);
        }
    }
}
