/*
 * Static bindings to a native scanning engine, each returning a String. The static initializer
 * computes a library name from libraryKey and loads it with System.loadLibrary. That happens at
 * class initialization, before any native method can be called, so a missing library fails there.
 * The natives cover counting and scanning objects, setting a folder list, building the package
 * list, polling engine status, version, update and a rooting check.
 */
package net.melvivio.droidx3.engine.bengine;

/**
 * NDK바인딩 클래스
 *
 */
public class BEngineJNI {
    private final static byte[] libraryKey = {(byte)0x2f,(byte)0xAF,(byte)0x1C,(byte)0x34,(byte)0xE5,(byte)0xFF,(byte)0x0F,(byte)0x06,(byte)0x03,(byte)0x11,(byte)0x0E,(byte)0xF4,(byte)0x1A,(byte)0xFC,(byte)0x02,(byte)0x06,(byte)0x0F,(byte)0x0F};

    static{
        // Decode the native library name from libraryKey
        int base = libraryKey[5] + 1;
        // Both the name's length and its first byte depend on libraryKey[5]. Each later byte is
        // the previous one minus the key entry at keyIndex plus 8, and keyIndex advances by one
        // per byte.
        int keyIndex = 3 - base * 2;
        int length = base * 4 + 15;
        byte[] T = new byte[length];
        int value = base * 4 + 66;
        int pos = 0;
        while (true) {
            keyIndex++;
            int next = pos + 1;
            T[pos] = (byte) value;
            if (next == length) {
                // The String(byte[], int) constructor puts 0 in each char's high byte, so each
                // byte becomes one char.
                System.loadLibrary(new String(T, 0).intern());
                break;
            }
            value = value - libraryKey[keyIndex] + 8;
            pos = next;
        }
    }

    public static native String ScanObjectsThread(int Type, int ScanType);
    public static native String CountObjects(int i);

    public static native String GetVersion(int DB_DATE);

    public static native String UpdateEngine(Object obj, String Host, String DB_PATH, int timeout, int FLAG);

    /*
     * 패키지리스트 빌드
     */
    public static native String PackageBuild(int i, String n);

    public static native String SetFolderList(String folders);

    public static native String ScanPackage(String TempPkgList, int i);


    public static native String RootingCheck(int i);

    public static native String GetEngineStatus(int i);
}
