package com.lordara.core;

import com.lordara.inibase.logger.Logger;
import com.lordara.pki.INISAFEPKI;
import com.lordara.provider.crypto.LordaraProvider;

/**
 * Settings, versions and logging shared by the INISAFE Core classes.
 */
public class INISAFECore {

    /** Version of INISAFE Core. */
    private static final String coreVersion = "2.1.0";

    /** Log levels of {@link #log(int, String)}. */
    public static final int LOG_ERROR = 1;
    public static final int LOG_INFO = 2;
    public static final int LOG_DEBUG = 4;

    public static Logger logger = Logger.getLogger("com.lordara.core");

    /** When set, the crypto classes replace the Lordara provider with its unverified algorithm set. */
    public static boolean useUnverifiedMode = false;
    /** Set until the first crypto class has switched the provider to unverified mode. */
    public static boolean unverifiedModePending = true;

    private static boolean timeOffsetUsed = false;
    private static long timeOffset = 0L;

    public static String getCoreVersion() {
        return coreVersion;
    }

    public static String getCryptoVersion() {
        return LordaraProvider.providerVersion;
    }

    public static String getPKIVersion() {
        return INISAFEPKI.getVersion();
    }

    public static String getProviderName() {
        return LordaraProvider.providerName;
    }

    /** Makes certificate validation use the current time plus offset (milliseconds). */
    public static void setTimeOffset(long offset) {
        timeOffset = offset;
        timeOffsetUsed = true;
    }

    public static boolean isTimeOffsetUsed() {
        return timeOffsetUsed;
    }

    public static long getTimeOffset() {
        return timeOffset;
    }

    public static void log(int level, String message) {
        switch (level) {
            case LOG_ERROR:
                logger.error(message);
                break;
            case LOG_INFO:
                logger.info(message);
                break;
            default:
                logger.debug(message);
                break;
        }
    }
}
