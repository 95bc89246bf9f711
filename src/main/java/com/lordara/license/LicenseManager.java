/*
 * Turns a license file into a version-specific manager and asks it for a verifier for one product.
 * createManager loads the file, records its version in lastVersion, and picks the 1.0 or 2.0
 * implementation. verify works on a given stream, while verifyFile caches managers per path and
 * reloads only when the file's modification time differs from the stored one. Both entry points
 * are static synchronized, so the class lock guards the cache, lastVersion and the cached
 * timestamps.
 */
package com.lordara.license;

import com.lordara.license.v10.LicenseManager_v10;
import com.lordara.license.v2x.LicenseManager_v20;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Hashtable;

public abstract class LicenseManager {
    /**
     * Maps the exact path string to the manager built from it; the same file under a different
     * path spelling gets its own entry.
     */
    private static final Hashtable managersByPath = new Hashtable();
    public static String lastVersion = null;
    /**
     * Modification time of the file when this manager was cached; stays -1 for managers not built
     * through verifyFile.
     */
    long lastModified = -1L;

    private static LicenseManager createManager(InputStream is) throws LicenseException {
        LicenseFileLoader loader = new LicenseFileLoader();

        try {
            loader.load(is);
        } catch (LicenseException e) {
            throw e;
        } catch (Exception e) {
            throw new LicenseException(LicenseException.errorMalformedFile, "라이센스 파일을 읽는도중 오류가 발생하였습니다. " + e.toString());
        }

        LicenseManager manager = null;
        String version = loader.getVersion();
        // Set before the version is checked, so it also holds versions that turn out to be
        // unsupported.
        lastVersion = version;
        String content;
        if (version == null) {
            throw new LicenseException(LicenseException.errorMalformedFile);
        } else {
            // 1.0 must match exactly, while any version beginning with 2.0, such as 2.0.3, selects
            // the 2.x manager.
            if (version.equals("1.0")) {
                content = loader.getContentBuffer().toString();
                if (content == null) {
                    throw new LicenseException(LicenseException.errorMalformedFile);
                }

                manager = new LicenseManager_v10(content);
            } else if (version.startsWith("2.0")) {
                content = loader.getContentBuffer().toString();
                if (content == null) {
                    throw new LicenseException(LicenseException.errorMalformedFile);
                }

                manager = new LicenseManager_v20(content);
            }

            if (manager == null) {
                throw new LicenseException(LicenseException.errorMalformedFile, "해당 라이센스파일 버전(" + loader.getVersion() + ")은 지원되지 않습니다");
            } else {
                return manager;
            }
        }
    }

    public static synchronized LicenseVerifier verify(InputStream is, String productName) throws LicenseException {
        LicenseVerifier result;
        try {
            LicenseVerifier ret = createManager(is).createVerifier(productName);
            result = ret;
        } catch (LicenseException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new LicenseException(LicenseException.errorUnexpected, e.getMessage());
        } finally {
            try {
                // The stream is closed whether or not verification succeeded, and errors from
                // close are ignored.
                is.close();
            } catch (Exception e) {
                ;
            }

        }

        return result;
    }

    public static synchronized LicenseVerifier verifyFile(String licenseFilePath, String productName) throws LicenseException {
        if (licenseFilePath == null) {
            throw new LicenseException(LicenseException.errorFileMissing, "참조된 라이센스 파일경로가 null 입니다");
        } else {
            LicenseManager manager = (LicenseManager)managersByPath.get(licenseFilePath);
            File f = new File(licenseFilePath);
            // A cached manager is reused while the timestamp is unchanged, without rereading or
            // rechecking the file.
            if (manager != null && !manager.isModified(f)) {
                return manager.createVerifier(productName);
            } else if (!f.isFile()) {
                throw new LicenseException(LicenseException.errorFileMissing, licenseFilePath);
            } else if (!f.canRead()) {
                throw new LicenseException(LicenseException.errorMalformedFile, "라이센스파일(" + licenseFilePath + ")을 읽을 수 없습니다. 권한을 확인하여 주십시오.");
            } else {
                InputStream is = null;

                try {
                    is = new FileInputStream(licenseFilePath);
                    manager = createManager(is);
                    // The manager is cached before createVerifier runs, so a product that is not
                    // licensed still leaves a reusable entry for this path.
                    managersByPath.put(licenseFilePath, manager);
                    manager.lastModified = f.lastModified();
                    LicenseVerifier verifier = manager.createVerifier(productName);
                    return verifier;
                } catch (FileNotFoundException e) {
                    throw new LicenseException(LicenseException.errorFileMissing, licenseFilePath);
                } catch (LicenseException e) {
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new LicenseException(LicenseException.errorUnexpected, e.getMessage());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            ;
                        }
                    }

                }

            }
        }
    }

    protected abstract LicenseVerifier createVerifier(String productName) throws LicenseException;

    boolean isModified(File f) {
        // Any difference counts, so a file restored with an older timestamp is reloaded too.
        return this.lastModified != f.lastModified();
    }
}
