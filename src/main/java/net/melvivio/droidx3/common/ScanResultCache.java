/*
 * Process-wide static state: scan, debug and refresh flags, timing values, a one-shot frozen count
 * and three result maps keyed by ScanResult.getPath(). Cache types 1 and 2 select the primary and
 * secondary maps, while 3 and 4 share the tertiary one. The maps start null; clearCache and
 * getCache create them on demand, whereas addResult drops results until its map exists, so one of
 * those two must run first.
 */
package net.melvivio.droidx3.common;

import java.util.HashMap;

import net.melvivio.droidx3.engine.ScanResult;

/**
 * Cache for scan results
 */
public class ScanResultCache {

    private static final byte[] keyTable = new byte[]{
            (byte) 0x47, (byte) 0x7a, (byte) 0xe8, (byte) 0x07, (byte) 0xf2, (byte) 0xfc, (byte) 0xec, (byte) 0x1e, (byte) 0xe3, (byte) 0xec, (byte) 0xec, (byte) 0x0d,
            (byte) 0xe6, (byte) 0x04, (byte) 0x0c, (byte) 0xe6, (byte) 0xf5, (byte) 0xef, (byte) 0x01,
            (byte) 0xf1, (byte) 0xf9, (byte) 0x3c, (byte) 0xd2, (byte) 0xc4, (byte) 0x0c, (byte) 0xf5, (byte) 0xec, (byte) 0xf3,
            (byte) 0x02, (byte) 0xf1, (byte) 0xf8, (byte) 0x2b, (byte) 0x11, (byte) 0xf9, (byte) 0xf6, (byte) 0xf4, (byte) 0xfb, (byte) 0xf3, (byte) 0xf9, (byte) 0xf6, (byte) 0xfc,
            (byte) 0xf5, (byte) 0xf4
    };
    /**
     * Section name passed to DXLog.error when clearCache fails.
     */
    private static final String tag = ScanResultCache.class.getSimpleName();

    /**
     * Besides its initializer, only resetMode writes it, restoring 2.
     */
    private static int cacheMode = 2;
    private static boolean connected = false;
    private static boolean debugEnabled = false;
    private static boolean busy = false;
    private static boolean scanning = false;
    /**
     * Five seconds in milliseconds; getScanIntervalMs exposes it and nothing here changes it.
     */
    private static int scanIntervalMs = 5 * 1000;
    private static boolean autoRefresh = true;
    private static int priority = 1;
    private static int networkTimeout = 10 * 1000;

    /**
     * Null until clearCache or getCache first touches the matching cache type.
     */
    private static HashMap<String, ScanResult> primaryCache = null;
    private static HashMap<String, ScanResult> secondaryCache = null;
    private static HashMap<String, ScanResult> tertiaryCache = null;

    /**
     * frozen guards frozenCount so that only the first freezeCount after a reset records a value.
     */
    private static boolean frozen = false;
    private static int frozenCount = 0;

    private static String cacheName;

    /**
     * The length is 30 - 19*lengthArg, reading starts at entry 33 - 29*startArg, and the first
     * byte is 105 - 55*firstArg. Each later byte subtracts the entry and 9.
     */
    private static String decodeString(int lengthArg, int firstArg, int startArg) {
        byte[] array = keyTable;
        // lengthArg 0 gives 30 bytes and 1 gives 11; startArg 0 starts reading at entry 33 and 1
        // at entry 4.
        int length = 30 - (lengthArg * 19);
        byte[] byteArray = new byte[length];
        int pos = 0;
        int keyIndex = 33 - (startArg * 29);
        int value = 105 - (firstArg * 55);
        while (true) {
            int next = pos + 1;
            byteArray[pos] = (byte) value;
            if (next == length) {
                return new String(byteArray, 0);
            }
            // Each step subtracts the signed entry and then 9, so an entry of -20 raises the value
            // by 11 while an entry of 1 lowers it by 10.
            value = (value - array[keyIndex]) - 9;
            keyIndex++;
            pos = next;
        }
    }

    static {
        // All three decode arguments come from entry 18, the same entry clearCache uses for its
        // error text, so editing that entry changes both strings.
        byte tagOffset = keyTable[18];
        byte tagIndex = tagOffset;
        byte tagOrFlag = (byte) (tagOffset - 1);
        cacheName = decodeString(tagOffset, tagIndex, tagOrFlag).intern();
    }

    public static void resetMode() {
        cacheMode = 2;
    }

    public static int getMode() {
        return cacheMode;
    }

    public static void setCacheName(String nodeName) {
        cacheName = nodeName;
    }

    public static String getCacheName() {
        return cacheName;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isBusy() {
        return busy;
    }

    public static void setScanning(boolean enabled) {
        scanning = enabled;
    }

    public static boolean isScanning() {
        return scanning;
    }

    public static int getScanIntervalMs() {
        return scanIntervalMs;
    }

    public static int getNetworkTimeout() {
        return networkTimeout;
    }

    public static boolean isAutoRefresh() {
        return autoRefresh;
    }

    public static void setAutoRefresh(boolean enabled) {
        autoRefresh = enabled;
    }

    /**
     * Clears the flag as well as the count so the next freezeCount records again.
     */
    public static void resetFrozen() {
        frozen = false;
        frozenCount = 0;
    }

    /**
     * Only the first call after a reset takes effect: freezeCount(3) then freezeCount(7) leaves
     * getFrozenCount at 3.
     */
    public static void freezeCount(int count) {
        if (!frozen) {
            frozenCount = count;
            frozen = true;
        }
    }

    public static int getFrozenCount() {
        return frozenCount;
    }

    public static int getPriority() {
        return priority;
    }

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isPaused() {
        return false;
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Creates the selected map if needed, then empties it; types outside 1 to 4 touch nothing, and
     * the result is false only when an exception is caught.
     */
    public static boolean clearCache(int cacheType) {
        boolean cleared = true;
        byte tagByte;
        try {
            switch (cacheType) {
                case 1:
                    if (primaryCache == null) {
                        primaryCache = new HashMap<String, ScanResult>();
                    }
                    primaryCache.clear();
                    break;
                case 2:
                    if (secondaryCache == null) {
                        secondaryCache = new HashMap<String, ScanResult>();
                    }
                    secondaryCache.clear();
                    break;
                case 3:
                // Type 4 falls through to share the tertiary map with type 3.
                case 4:
                    if (tertiaryCache == null) {
                        tertiaryCache = new HashMap<String, ScanResult>();
                    }
                    tertiaryCache.clear();
                    break;
            }

        } catch (Exception e) {
            cleared = false;
            // The error text is decoded with lengthArg and firstArg one below entry 18 and
            // startArg equal to it; DXLog prints it only in debug mode.
            tagByte = (byte) (keyTable[18] - 1);
            DXLog.error(tag, decodeString(tagByte, tagByte, keyTable[18]).intern() + e.getMessage());
        }
        return cleared;
    }

    /**
     * Keeps the first result stored for a path: adding A and then B with the same path to type 2
     * leaves A in place, and a map not yet created drops the result. result must be non-null
     * whenever the map exists, since getPath is called on it.
     */
    public static void addResult(ScanResult result, int cacheType) {
        switch (cacheType) {
            case 1:
                if (primaryCache == null) {
                    break;
                }
                if (!primaryCache.containsKey(result.getPath())) {
                    primaryCache.put(result.getPath(), result);
                    break;
                } else {
                    break;
                }
            case 2:
                if (secondaryCache == null) {
                    break;
                }
                if (!secondaryCache.containsKey(result.getPath())) {
                    secondaryCache.put(result.getPath(), result);
                    break;
                } else {
                    break;
                }
            case 3:
                if (tertiaryCache == null) {
                    break;
                }
                if (!tertiaryCache.containsKey(result.getPath())) {
                    tertiaryCache.put(result.getPath(), result);
                    break;
                } else {
                    break;
                }
            case 4:
                if (tertiaryCache == null) {
                    break;
                }
                if (!tertiaryCache.containsKey(result.getPath())) {
                    tertiaryCache.put(result.getPath(), result);
                    break;
                } else {
                    break;
                }

            default:
                break;
        }
    }

    /**
     * Returns the live map, so callers share changes with addResult and clearCache. Any type other
     * than 1 and 2, such as 0 or 5, selects the tertiary map, unlike addResult and clearCache,
     * which ignore those types.
     */
    public static HashMap<String, ScanResult> getCache(int cacheType) {
        HashMap<String, ScanResult> cache;
        if (cacheType == 1) {
            if (primaryCache == null) {
                primaryCache = new HashMap<String, ScanResult>();
            }
            cache = primaryCache;
        } else if (cacheType == 2) {
            if (secondaryCache == null) {
                secondaryCache = new HashMap<String, ScanResult>();
            }
            cache = secondaryCache;
        } else {
            if (tertiaryCache == null) {
                tertiaryCache = new HashMap<String, ScanResult>();
            }
            cache = tertiaryCache;
        }
        return cache;
    }
}
