package com.lordara.inibase.logger;

/**
 * Logger levels, named as in the "inilog4j" configuration keys.
 */
public class Level {

    public static final Level OFF = new Level("OFF", java.util.logging.Level.OFF);
    public static final Level ERROR = new Level("ERROR", java.util.logging.Level.SEVERE);
    public static final Level WARN = new Level("WARN", java.util.logging.Level.WARNING);
    public static final Level INFO = new Level("INFO", java.util.logging.Level.INFO);
    public static final Level DEBUG = new Level("DEBUG", java.util.logging.Level.FINE);
    public static final Level ALL = new Level("ALL", java.util.logging.Level.ALL);
    /** The level a logger gets when its configuration names none. */
    public static final Level DEFAULT = INFO;

    private static final Level[] LEVELS = {OFF, ERROR, WARN, INFO, DEBUG, ALL};

    private final String name;
    private final java.util.logging.Level julLevel;

    private Level(String name, java.util.logging.Level julLevel) {
        this.name = name;
        this.julLevel = julLevel;
    }

    /** Returns the level of the given name (case ignored), or defaultLevel if there is none. */
    public static Level toLevel(String name, Level defaultLevel) {
        if (name != null) {
            for (Level level : LEVELS) {
                if (level.name.equalsIgnoreCase(name.trim())) {
                    return level;
                }
            }
        }
        return defaultLevel;
    }

    java.util.logging.Level toJulLevel() {
        return julLevel;
    }

    public String toString() {
        return name;
    }
}
