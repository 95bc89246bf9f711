package net.melvivio.droidx3.engine.bengine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native antivirus engine behind BEngineJNI (a Robolectric shadow of its static
 * natives; the native library is not loaded). It scans the files it is given against a signature
 * list handed to it with load(): a file matches a signature when its bytes contain the
 * signature's pattern. Results use the record formats the callers parse: "name,level" for a
 * single package, and for a scan a progress status ",index,path" while running, then one line
 * "n path name level" (tab-separated) per detection, then the count.
 */
@Implements(BEngineJNI.class)
public class ShadowBEngineJNI {

    private static String version = "";
    /** name -> {level, pattern} */
    private static Map<String, Object[]> signatures = new LinkedHashMap<>();
    private static List<String> packageFiles = new ArrayList<>();
    private static List<String> folders = new ArrayList<>();
    private static LinkedList<String> statusQueue = new LinkedList<>();
    private static String finalStatus = "";

    /** Hands the engine its database: one signature per line, "name,level,hex pattern". */
    public static void load(String dbVersion, String db) {
        version = dbVersion;
        signatures.clear();
        for (String line : db.split("\n")) {
            String[] f = line.trim().split(",");
            if (f.length == 3) {
                signatures.put(f[0], new Object[]{Integer.valueOf(f[1]), hex(f[2])});
            }
        }
    }

    @Resetter
    public static void reset() {
        version = "";
        signatures.clear();
        packageFiles.clear();
        folders.clear();
        statusQueue.clear();
        finalStatus = "";
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String GetVersion(int dbDate) {
        return version;
    }

    /** No update server here: the engine keeps its database and reports its version. */
    @Implementation
    protected static String UpdateEngine(Object obj, String path, String host, int port, int timeout) {
        return version.length() > 0 ? version : "*no database";
    }

    /** Collects the apk paths out of the package records the task builds. */
    @Implementation
    protected static String PackageBuild(int i, String record) {
        for (String field : record.split(",")) {
            if (new File(field.trim()).isFile()) {
                packageFiles.add(field.trim());
            }
        }
        return "";
    }

    @Implementation
    protected static String SetFolderList(String list) {
        folders.clear();
        for (String folder : list.split("\n")) {
            if (folder.trim().length() > 0) {
                folders.add(folder.trim());
            }
        }
        return "";
    }

    @Implementation
    protected static String CountObjects(int scanType) {
        return Integer.toString(targets(scanType).size());
    }

    /** Scans the targets of the scan type; GetEngineStatus then reports progress and results. */
    @Implementation
    protected static String ScanObjectsThread(int scanType, int mode) {
        List<String> targets = targets(scanType);
        StringBuilder records = new StringBuilder();
        int n = 0;
        for (int i = 0; i < targets.size(); i++) {
            String path = targets.get(i);
            statusQueue.add("," + (i + 1) + "," + path);
            String[] hit = match(path);
            if (hit != null) {
                records.append(++n).append('\t').append(path).append('\t').append(hit[0]).append('\t').append(hit[1]).append('\n');
            }
        }
        // the piece after the last line is the detection count
        finalStatus = records.append(n).toString();
        packageFiles.clear();
        return "";
    }

    @Implementation
    protected static String GetEngineStatus(int state) {
        return statusQueue.isEmpty() ? finalStatus : statusQueue.poll();
    }

    @Implementation
    protected static String ScanPackage(String path, int mode) {
        String[] hit = match(path);
        return hit == null ? "" : hit[0] + "," + hit[1];
    }

    /** Reports the su binaries found in the usual places. */
    @Implementation
    protected static String RootingCheck(int i) {
        StringBuilder out = new StringBuilder();
        for (String p : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(p).exists()) {
                out.append("ROOT,su,").append(p).append(",rooting\n");
            }
        }
        return out.toString();
    }

    private static List<String> targets(int scanType) {
        List<String> targets = new ArrayList<>();
        if (scanType == -2) {
            for (String folder : folders) {
                collect(new File(folder), targets);
            }
        } else {
            targets.addAll(packageFiles);
        }
        return targets;
    }

    private static void collect(File file, List<String> out) {
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                out.add(file.getPath());
            }
            return;
        }
        for (File child : children) {
            collect(child, out);
        }
    }

    private static String[] match(String path) {
        byte[] data;
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
        for (Map.Entry<String, Object[]> e : signatures.entrySet()) {
            if (indexOf(data, (byte[]) e.getValue()[1]) >= 0) {
                return new String[]{e.getKey(), e.getValue()[0].toString()};
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
