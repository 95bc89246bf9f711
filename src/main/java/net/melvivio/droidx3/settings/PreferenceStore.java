/*
 * Wraps one private SharedPreferences file fetched from DroidXLibraryService. The constructor
 * decodes the file name, a default string and seven key names from keyTable, opens the file and,
 * when the stored string equals the default, stages starting values through an editor. isEnabled
 * and isSecondaryEnabled read two of the boolean keys, and putValue writes one caller-named value
 * whose type is chosen by comparing prefType with decoded type names.
 */
package net.melvivio.droidx3.settings;

import android.content.Context;
import android.content.SharedPreferences;

import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;

/**
 * Library shared preferences wrapper
 */
public final class PreferenceStore {

    private DroidXLibraryService libraryService = null;
    private String prefsName;
    private static final byte[] keyTable = new byte[]{
            (byte) 0x27, (byte) 0x2a, (byte) 0x66, (byte) 0xb0, (byte) 0x00, (byte) 0xfe, (byte) 0xfe, (byte) 0xfb, (byte) 0x17, (byte) 0xe7,
            (byte) 0x07, (byte) 0x14, (byte) 0xf9, (byte) 0xfa, (byte) 0x0a, (byte) 0xf4, (byte) 0x00, (byte) 0x02, (byte) 0xff, (byte) 0xf8,
            (byte) 0x06, (byte) 0xfa, (byte) 0x00, (byte) 0xfe, (byte) 0xfe, (byte) 0xfb, (byte) 0x17, (byte) 0xe7, (byte) 0x07, (byte) 0x0a,
            (byte) 0xfa, (byte) 0x03, (byte) 0x06, (byte) 0xf8, (byte) 0xfb, (byte) 0x04, (byte) 0x04, (byte) 0x00, (byte) 0xfe, (byte) 0xfe,
            (byte) 0xfb, (byte) 0x17, (byte) 0xe7, (byte) 0x07, (byte) 0x0a, (byte) 0xfa, (byte) 0x03, (byte) 0x06, (byte) 0xf8, (byte) 0xfb,
            (byte) 0x10, (byte) 0x04, (byte) 0x00, (byte) 0xfe, (byte) 0xfe, (byte) 0xfb, (byte) 0x17, (byte) 0xe7, (byte) 0x18, (byte) 0xf0,
            (byte) 0x0e, (byte) 0x02, (byte) 0xf7, (byte) 0x07, (byte) 0x00, (byte) 0x02, (byte) 0x02, (byte) 0xfc, (byte) 0x15, (byte) 0xf8,
            (byte) 0x09, (byte) 0x00, (byte) 0xfe, (byte) 0xfe, (byte) 0xfb, (byte) 0x17, (byte) 0xe7, (byte) 0x05, (byte) 0x0d, (byte) 0x07,
            (byte) 0xfa, (byte) 0x07, (byte) 0x06, (byte) 0x07, (byte) 0xf1, (byte) 0xff, (byte) 0x0e, (byte) 0xf2, (byte) 0x07, (byte) 0x0a,
            (byte) 0xfa, (byte) 0x03, (byte) 0x06, (byte) 0xf8, (byte) 0xfb, (byte) 0x04, (byte) 0x04, (byte) 0xf1, (byte) 0xff, (byte) 0x0e,
            (byte) 0xf2, (byte) 0x07, (byte) 0x0a, (byte) 0xfa, (byte) 0x03, (byte) 0x06, (byte) 0xf8, (byte) 0xfb, (byte) 0x10, (byte) 0x04,
            (byte) 0x15, (byte) 0xf9, (byte) 0x00, (byte) 0xfe, (byte) 0xfe, (byte) 0xfb, (byte) 0x17, (byte) 0x0e, (byte) 0x01, (byte) 0xfe,
            (byte) 0xfa, (byte) 0xfd, (byte) 0x0e
    };
    /**
     * Static and only read: seed - 5, seed >>> 1 and seed - 4 give 32, 18 and 33 as decode
     * arguments, and putValue passes it directly.
     */
    private static int seed = 37;

    private String defaultValue;
    private String intKey;
    private String stringKey;
    private String boolKey;
    private String secondaryBoolKey;
    private String lockedKey;
    private String syncKey;
    private String debugKey;

    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    public PreferenceStore(DroidXLibraryService service) {
        final byte prefsIndex = (byte) (-keyTable[19]);
        final byte prefsShift = keyTable[4];
        prefsName = decodeString(prefsIndex, prefsShift, prefsShift | 0x6A);

        final byte defaultIndex = keyTable[70];
        final int defaultShift = seed - 5;
        // 32 | 0x1D gives 61, so the default value is read from entry 65 onward.
        final int defaultSeed = defaultShift | 0x1D;
        defaultValue = decodeString(defaultIndex, defaultShift, defaultSeed);

        byte intIndex = keyTable[35];
        final int intKeySeed = intIndex | 0x28;
        // startArg 0x43 is 67, so this key is read from entry 71 onward.
        intKey = decodeString(intIndex, intKeySeed, 0x43);


        intIndex = keyTable[17];
        stringKey = decodeString(intIndex, 44, 0x30);


        intIndex = keyTable[17];
        boolKey = decodeString(intIndex, 44, keyTable[4]);


        intIndex = keyTable[4];
        // seed >>> 1 is 18, so reading starts at entry 22.
        secondaryBoolKey = decodeString(intIndex, 44, seed >>> 1);


        intIndex = keyTable[4];
        lockedKey = decodeString(intIndex, 44, seed - 4);


        intIndex = keyTable[17];
        syncKey = decodeString(intIndex, intIndex | 0x2D, -keyTable[3]);


        intIndex = keyTable[17];
        debugKey = decodeString(intIndex, intIndex | 0x2D, 0x5d);


        // Must be non-null, since the preferences are opened through it right below.
        libraryService = service;

        if (preferences == null) {
            preferences = libraryService.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        // getString returns the default when the key is absent, so a new file and a file holding
        // the default both take the branch below.
        String prefValue = preferences.getString(stringKey, defaultValue);
        if (defaultValue.equals(prefValue)) {
            // Default value
            editor = preferences.edit();
            // Starting values are 0 for the int key, the default for the string key and false for
            // all five boolean keys.
            editor.putInt(intKey, 0);
            editor.putString(stringKey, defaultValue);
            boolean deactivateLibraryByDefault = false;
            editor.putBoolean(boolKey, deactivateLibraryByDefault);
            editor.putBoolean(secondaryBoolKey, deactivateLibraryByDefault);
            editor.putBoolean(lockedKey, deactivateLibraryByDefault);
            editor.putBoolean(syncKey, deactivateLibraryByDefault);
            editor.putBoolean(debugKey, deactivateLibraryByDefault);
        }
    }

    /**
     * Returns false when the key has never been written.
     */
    public final boolean isEnabled() {
        if (preferences == null) {
            preferences = libraryService.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        boolean result = preferences.getBoolean(boolKey, false);
        return result;
    }

    public final boolean isSecondaryEnabled() {
        if (preferences == null) {
            preferences = libraryService.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        boolean result = preferences.getBoolean(secondaryBoolKey, false);
        return result;
    }

    /**
     * prefType is matched with equals, so a null prefType throws; an unknown type writes nothing,
     * yet the empty edit is still committed.
     */
    public final void putValue(String prefType, String prefName, String prefValue) {
        if (preferences == null) {
            preferences = libraryService.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        if (editor != null) {
            editor = null;
        }

        editor = preferences.edit();
        byte prefIndex = keyTable[14];
        byte prefTypeIndex = (byte) (prefIndex | 0x25);
        byte stringPrefType = keyTable[78];
        // The first type name stores prefValue unchanged as a string.
        if (prefType.equals(decodeString(prefIndex, prefTypeIndex, stringPrefType))) {
            editor.putString(prefName, prefValue);

        } else if (prefType.equals(decodeString(keyTable[78], seed, 78))) {
            // Integer.parseInt throws NumberFormatException for text such as "abc", leaving the
            // method before commit.
            editor.putInt(prefName, Integer.parseInt(prefValue));

        } else if (prefType.equals(decodeString(keyTable[70], 30, 113))) {
            // Boolean.parseBoolean yields true only for "true" in any letter case; "yes" or null
            // store false.
            editor.putBoolean(prefName, Boolean.parseBoolean(prefValue));
        }

        if (editor != null) {
            // commit writes synchronously and its boolean result is ignored; the editor is then
            // dropped so the next call starts a fresh edit.
            editor.commit();
            editor = null;
        }
    }

    /**
     * The length is 16 - lengthArg, reading starts at table entry startArg + 4, and the first byte
     * is firstArg + 68. Each later byte adds the next entry minus 1.
     */
    private static String decodeString(int lengthArg, int firstArg, int startArg) {
        int next;
        byte[] array = keyTable;
        // lengthArg must be below 16 because the first byte is stored before the length check.
        int length = 16 - lengthArg;
        byte[] byteArray = new byte[length];
        int pos = 0;
        int keyIndex = startArg + 4;
        int value = firstArg + 68;
        while (true) {
            byteArray[pos] = (byte) value;
            next = pos + 1;
            if (next == length) {
                break;
            }
            // Each step adds the signed entry minus 1: an entry of -2 lowers the value by 3 and an
            // entry of 7 raises it by 6.
            value = (array[keyIndex] + value) - 1;
            keyIndex++;
            pos = next;
        }
        // Interning makes equal decoded names share one instance; putValue still compares them
        // with equals.
        return new String(byteArray, 0).intern();
    }
}
