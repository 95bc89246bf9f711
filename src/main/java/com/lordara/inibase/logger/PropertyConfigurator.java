package com.lordara.inibase.logger;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Applies "inilog4j.logger.NAME = LEVEL[, appender...]" entries to the named loggers. Appender
 * and layout entries are accepted; output goes to the platform log handlers.
 */
public class PropertyConfigurator {

    private static final String LOGGER_PREFIX = "inilog4j.logger.";

    public static void configure(Properties properties) {
        for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (!key.startsWith(LOGGER_PREFIX)) {
                continue;
            }
            String value = properties.getProperty(key);
            int comma = value.indexOf(',');
            String levelName = comma < 0 ? value : value.substring(0, comma);
            Logger.getLogger(key.substring(LOGGER_PREFIX.length()))
                    .setLevel(Level.toLevel(levelName, Level.DEFAULT));
        }
    }
}
