/*
 * Keeps X.509 CRLs in a file store, optionally mirrored in an in-memory table, and fetches them
 * again when they are missing or past their next-update time. getInstance builds one shared
 * instance from a properties file, and loadConfig then resolves the store directory, hash
 * algorithm, cache switch, auto-clear and debug flags. findCRL turns a distribution point into
 * candidate issuer names through getCRLIssuerNames and asks getCRL for each one. getCRL reads
 * through loadCRL, and on a miss it calls fetchCRL, which downloads from every name and writes
 * through saveCRL. Each CRL is stored at <store>/<hex digest of its key>/cert.crl, or at
 * cert_delta.crl for delta CRLs, so loadCRL and saveCRL must derive keys, digests and paths in the
 * same way.
 */
package com.lordara.cpv.crl.manager;

import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.RDN;
import com.lordara.cpv.crl.CRLAutoClear;
import com.lordara.cpv.crl.CRLDPEntry;
import com.lordara.cpv.crl.fetcher.CRLFetcher;
import com.lordara.cpv.crl.fetcher.TransportException;
import com.lordara.cpv.util.Debug;
import com.lordara.cpv.util.PropertyUtil;
import com.lordara.x509.extensions.DistPoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class CRLStoreManager {

    /**
     * Path of the properties file given to getInstance; it stays null when none was given.
     */
    private String storePath;
    /**
     * Relative subdirectory that is appended to the home or temp directory, e.g. lordara/crls on
     * Unix-like systems.
     */
    public final static String CRL_DIR = "lordara"
            + System.getProperty("file.separator") + "crls";
    /**
     * Shared instance, created once under getInstance's lock and reused by every later call.
     */
    private static CRLStoreManager instance;
    /**
     * Set from configuration in loadConfig; when true, loadCRL and saveCRL also use memoryCache.
     */
    private boolean memoryCacheUse;
    /**
     * Maps a storage key, with the suffix _DELTA for delta CRLs, to its parsed X509CRL; nothing in
     * this class removes entries.
     */
    private Hashtable memoryCache = new Hashtable();
    /**
     * Configuration read from the properties file; loadConfig writes derived defaults back into
     * it, and loadCRL and saveCRL then read them.
     */
    private Properties properties = new Properties();
    /**
     * Digest algorithm that turns a key into its directory name; loadConfig resolves it, and
     * loadCRL and saveCRL need it.
     */
    private String hashAlgorithm;

    /**
     * CRLStoreManager instance
     */
    private CRLStoreManager() {

        // Delegating with false keeps the memory cache off until loadConfig reads the real
        // setting.
        this(false);
    }

    private CRLStoreManager(String filePath) {

        // Runs the no-argument chain first, so the cache flag is false here and loadConfig must
        // still be called afterwards, as getInstance does.
        this();

        this.storePath = filePath;
        FileInputStream in = null;
        try {
            in = new FileInputStream(storePath);
            // A missing or unreadable file is only logged, which leaves the properties empty so
            // loadConfig falls back to its defaults.
            properties.load(in);

        } catch (Exception e) {
            Debug.logException(e);

        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * CRLStoreManager instance with the given memory cache setting
     */
    private CRLStoreManager(boolean MEMORY_CACHE_USE) {
        memoryCacheUse = MEMORY_CACHE_USE;
    }

    /**
     * CRLStoreManager instance
     * <pre>
     *  <b>example</b>
     *  e.g> "crl.properties" is Directory Information what to get the CRL, 
     *  and used to get a CRL inner server disk, untill Time is expired.  
     *  
     *  <b>Sample Property</b>
     *  crl.store.path=C\local\CRL	* local directory of own storage
     *  default.hashAlg=SHA1		* hash Algorithm
     *  memory.cache.use=true		* default false (default file cache)[if storage data needed a large capacity of Memory, recommand file cache]
     *  
     * </pre>
     * 
     * @param filePath
     *                path of the properties file, or null
     * @return instance
     */
    public static synchronized CRLStoreManager getInstance(String filePath) {
        // filePath is used only on the first call; later calls return the existing instance
        // whatever path they pass.
        if (instance == null) {
            if (filePath != null) {
                instance = new CRLStoreManager(filePath);
            } else {
                instance = new CRLStoreManager();
            }
            // loadConfig runs once, right after construction, and must come before any load or
            // save because it sets hashAlgorithm and the store path.
            instance.loadConfig();

        }
        return instance;
    }

    /**
     * @param baseURI
     *                base URI of request
     * @param crldp
     *                <code>CRLDPEntry</code>
     * @return the stored CRL, fetched again when missing or expired
     * @throws CRLManagerException
     */
    private X509CRL getCRL(String baseURI, CRLDPEntry crldp) throws CRLManagerException, CloneNotSupportedException {
        X509CRL crl = loadCRL(baseURI, crldp.isDelta());

        // A CRL without a nextUpdate is never treated as expired; a CRL whose nextUpdate is
        // earlier than now is refreshed.
        if (crl == null || (crl.getNextUpdate() != null && crl.getNextUpdate().before(new Date()))) {

            // fetchCRL refreshes every issuer name of the distribution point, not only baseURI,
            // and throws if none of them yielded a CRL.
            this.fetchCRL(crldp);
            // Reads the store again; the result can still be null when baseURI itself was not
            // among the names that were saved.
            crl = loadCRL(baseURI, crldp.isDelta());

        }
        return crl;

    }

    private X509CRL loadCRL(String key, boolean isDelta)
            throws CRLManagerException {
        X509CRL crl = null;
        // With the cache on, a hit returns without touching disk, and a miss falls through to the
        // file store.
        if (memoryCacheUse) {
            String cacheKey = key;
            if (isDelta) {
                cacheKey = key + "_DELTA";
            }
            if (memoryCache.containsKey(cacheKey)) {
                crl = (X509CRL) memoryCache.get(cacheKey);
                if (crl != null) {
                    return crl;
                }
            }
        }
        // crl.store.path takes precedence over CRLStorePath; loadConfig sets crl.store.path when
        // neither one was configured.
        String crlstore = properties.getProperty("crl.store.path");
        File crldir = null;
        if (crlstore != null) {
            crldir = new File(crlstore);
        } else {
            crlstore = properties.getProperty("CRLStorePath");
            crldir = new File(crlstore);
        }

        String fileName = "";
        String filePath = "";
        try {
            // The key is hashed with the configured algorithm from the Lordara provider and
            // hex-encoded, which gives a fixed-length directory name for any key string; a failure
            // here, such as an unknown algorithm, is thrown rather than returned as null.
            MessageDigest md = MessageDigest.getInstance(hashAlgorithm, "Lordara");
            md.update(key.getBytes("UTF8"));
            byte[] digested = md.digest();
            fileName = com.lordara.pki.util.Hex.toHexString(digested);
            filePath = "cert.crl";
            if (isDelta) {
                filePath = "cert_delta.crl";
            }

        } catch (Exception e) {
            Debug.logException(e);
            throw new CRLManagerException(e);
        }

        File crlDirectory = new File(crldir, fileName);
        File crlFile = new File(crlDirectory, filePath);

        // When nothing has been stored yet, null is returned so that getCRL fetches.
        if (!crlDirectory.exists() || !crlFile.exists()) {
            return null;
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(crlFile);
            // A read or parse failure is logged and returns null, which getCRL also treats as a
            // miss and fetches again.
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "Lordara");

            crl = (X509CRL) cf.generateCRL(in);
            if (memoryCacheUse) {
                // A successful disk read fills the memory cache under the same key form that was
                // checked above.
                memoryCache.put(isDelta ? key + "_DELTA" : key, crl);
            }
            return crl;
        } catch (Exception e) {

            Debug.logException(e);
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }

    }

    private void loadConfig() {

        // memory.cache.use takes priority; when it is false or absent, the integer key
        // MemoryCacheUse turns the cache on for any non-zero value, e.g. MemoryCacheUse=1 gives
        // true.
        memoryCacheUse = PropertyUtil.getBoolean(properties,
                "memory.cache.use", false);
        if (!memoryCacheUse) {
            if (PropertyUtil.getInt(properties, "MemoryCacheUse", 0) == 0) {
                memoryCacheUse = false;
            } else {
                memoryCacheUse = true;
            }
        }

        String autoClearPath = "";

        // With no store path configured, CRLs go under the user's home directory, e.g.
        // <home>/lordara/crls.
        if (properties.getProperty("crl.store.path") == null
                && properties.getProperty("CRLStorePath") == null) {
            properties.setProperty("crl.store.path"
                    , System.getProperty("user.home")
                    + System.getProperty("file.separator") + CRL_DIR);
        }

        String crlStore = properties.getProperty("CRLStorePath");

        if (crlStore != null) {
            // The placeholder path is replaced by <tmpdir>/lordara/crls. Only in that case does
            // autoClearPath become non-empty for CRLAutoClear.
            if (crlStore.indexOf("{$LordaraSHTTPRootPath}") >= 0) {
                autoClearPath = System.getProperty("java.io.tmpdir")
                        + System.getProperty("file.separator") + CRL_DIR;

                properties.setProperty("CRLStorePath", autoClearPath);
            }
        }
        // default.hashAlg is used when it names anything other than SHA1; otherwise HashAlgorithm
        // decides, e.g. only HashAlgorithm=SHA256 set gives SHA256, and neither set gives SHA1.
        hashAlgorithm = properties.getProperty("default.hashAlg", "SHA1");

        if (hashAlgorithm.equals("SHA1")) {
            hashAlgorithm = properties.getProperty("HashAlgorithm", "SHA1");
        }
        
        String CRL_CANCEL_BEFORE_NEED = properties.getProperty("CRLAutoClear", "0");
        String OUTPUT_ERROR_LOG = properties.getProperty("CRLErrorDebug", "0");

        // Only the trimmed value 1 starts auto-clear; any other value, such as true, leaves it
        // off.
        if (CRL_CANCEL_BEFORE_NEED.trim().equals("1")) {
            CRLAutoClear.startAutoClear(autoClearPath);
        }

        // Debug.enabled is set on the class, so each configuration load overwrites any earlier
        // setting.
        if (OUTPUT_ERROR_LOG.trim().equals("1")) {
            Debug.enabled = true;
        } else {
            Debug.enabled = false;
        }
    }

    private void saveCRL(String key, X509CRL crl, boolean isDelta)
            throws CRLManagerException {

        // The memory cache is updated before the disk write, so a CRL stays cached even when
        // writing the file below fails.
        if (memoryCacheUse) {
            if (isDelta) {
                memoryCache.put(key + "_DELTA", crl);
            } else {
                memoryCache.put(key, crl);
            }
        }

        // The directory and file name must resolve exactly as they do in loadCRL, or saved CRLs
        // would not be found.
        String crlstore = properties.getProperty("crl.store.path");
        File crldir = null;

        if (crlstore != null) {
            crldir = new File(crlstore);
        } else {

            crlstore = properties.getProperty("CRLStorePath");
            crldir = new File(crlstore);
        }

        String fileName = "";
        String filePath = "";
        try {

            MessageDigest md;

            md = MessageDigest.getInstance(hashAlgorithm, "Lordara");
            md.update(key.getBytes("UTF8"));
            byte[] digested = md.digest();
            fileName = com.lordara.pki.util.Hex.toHexString(digested);
            filePath = "cert.crl";
            if (isDelta) {
                filePath = "cert_delta.crl";
            }

        } catch (Exception e) {
            Debug.logException(e);
            throw new CRLManagerException(e);
        }

        File crlDirectory = new File(crldir, fileName);
        File crlFile = new File(crlDirectory, filePath);

        // Creates the per-key directory on the first save; an existing cert.crl or cert_delta.crl
        // is overwritten with the new DER encoding.
        if (!crlDirectory.exists()) {

            crlDirectory.mkdirs();
        }

        FileOutputStream out = null;
        try {

            out = new FileOutputStream(crlFile);
            out.write(crl.getEncoded());
            out.flush();

        } catch (Exception e) {
            Debug.logException(e);
            // Write failures surface as CRLManagerException, which fetchCRL does not catch, so one
            // failed save stops the fetch loop.
            throw new CRLManagerException(e);

        } finally {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the names under which a distribution point's CRL can be looked up: the fullName
     * entries when present; otherwise the nameRelativeToCRLIssuer added to a directory name taken
     * from the single cRLIssuer or, when cRLIssuer is absent, from the certificate's issuer DN;
     * with neither fullName nor a relative name, the cRLIssuer entries themselves. Each invalid
     * combination throws CRLManagerException.
     */
    private GeneralName[] getCRLIssuerNames(DistPoint distPoint, Name certIssrDN)
            throws CRLManagerException, CloneNotSupportedException {

        ArrayList cRLIssuerList = new ArrayList();

        // full name이 있으면 cRLIssuer필드는 사용되지 않으며
        // 또한 이름 사용에 있어서 우선권을 가진다.
        if (distPoint.hasFullName() || distPoint.getRelativeName() != null) {

            // Get full name
            GeneralNames genNames = distPoint.getFullName();
            if (genNames == null || genNames.size() <= 0) {
                // Reached when hasFullName() was true but its list is empty and no relative name
                // exists.
                if (distPoint.getRelativeName() == null) {
                    throw new CRLManagerException(
                            "nameRelativeToCRLIssuer field cannot be found. It must be present when fullName field omited.");
                }
                RDN relativeName = distPoint.getRelativeName();

                //  Compose full name
                GeneralNames cRLIssuerSet = distPoint.getCrlIssuer();
                if (cRLIssuerSet == null || cRLIssuerSet.size() <= 0) {

                    if (certIssrDN == null || certIssrDN.isEmpty()) {
                        throw new CRLManagerException(
                                "Certificate issuer name is null.");
                    }

                    // addRDN is applied to a clone, not to certIssrDN itself, which yields one
                    // combined directory name.
                    Name directoryName = (Name) certIssrDN.clone();
                    directoryName.addRDN(relativeName);
                    cRLIssuerList.add(new GeneralName(directoryName));

                } else if (cRLIssuerSet.size() != 1) {
                    // Two or more cRLIssuer entries are rejected here; exactly one is required as
                    // the base for the relative name.
                    throw new CRLManagerException(
                            "cRLIssuer contains only one distinguished name when use nameRelativeToCRLIssuer.");
                } else {
                    GeneralName cRLIssuer = cRLIssuerSet.getName(0);
                    if (cRLIssuer.isEmpty()) {
                        throw new CRLManagerException(
                                "cRLIssuer contains only one distinguished name when use nameRelativeToCRLIssuer.");
                    }
                    // 4: directory name
                    if (cRLIssuer.getType() != 4) {
                        throw new CRLManagerException(
                                "cRLIssuer must be a directory name when use nameRelativeToCRLIssuer.");
                    }

                    if (relativeName.isEmpty()) {
                        throw new CRLManagerException(
                                "nameRelativeToCRLIssuer is null.");
                    }

                    // The single cRLIssuer's directory name is cloned and extended by the relative
                    // name, which gives one combined name.
                    Name directoryName = (Name) ((Name) (cRLIssuer.getName()))
                            .clone();
                    directoryName.addRDN(relativeName);

                    cRLIssuerList.add(new GeneralName(directoryName));
                }
            } else {

                // A non-empty fullName is copied in its own order, which is the order in which
                // findCRL and fetchCRL try the names.
                Enumeration cRLIssuerEnum = genNames.elements();
                while (cRLIssuerEnum.hasMoreElements()) {
                    cRLIssuerList.add(cRLIssuerEnum.nextElement());
                }
            }

        } else {
            // With neither a fullName nor a relative name, cRLIssuer is the only source of names
            // and must be non-empty.
            GeneralNames cRLIssuers = distPoint.getCrlIssuer();
            if (cRLIssuers == null || cRLIssuers.size() <= 0) {
                throw new CRLManagerException("cRLIssuer is null.");
            }

            // Enumeration to list
            for (Enumeration iterator = cRLIssuers.elements(); iterator
                    .hasMoreElements();) {
                cRLIssuerList.add(iterator.nextElement());
            }
        }

        // The result is never empty: each branch either adds at least one name or throws.
        return (GeneralName[]) cRLIssuerList.toArray(new GeneralName[0]);
    }

    /**
     * Tries every issuer name and saves each CRL obtained under its own URI. Transport failures
     * are logged and the loop moves on. The final check fails only when no name yielded a CRL.
     */
    protected void fetchCRL(CRLDPEntry crldp) throws CRLManagerException, CloneNotSupportedException {
        X509CRL crl = null;
        GeneralName[] CRLIssuerNames = getCRLIssuerNames(crldp.getDistPoint(), crldp.getIssuerName());
        String fetchedURI = null;
        boolean anySaved = false;

        for (int i = 0; i < CRLIssuerNames.length; i++) {

            try {
                GeneralName name = CRLIssuerNames[i];

                if (name.toString().toLowerCase().startsWith("ldap")) {
                    fetchedURI = name.format(true);
                }

                // name.toString() is both the fetch target and the storage key, and it matches the
                // string findCRL passes to getCRL, so a later lookup finds what was saved here.
                fetchedURI = name.toString();

                // 4: directory name
                if (name.getType() == 4) {
                    // Directory names are resolved against the entry's base URI; other name types
                    // go straight to CRLFetcher.fetch.
                    crl = CRLFetcher.fetchFromBase(fetchedURI
                            , crldp.getBaseURI(), crldp.isDelta()
                    );

                } else { // URL type
                	crl = CRLFetcher.fetch(fetchedURI, crldp.isDelta());
                }

                // A null result from the fetcher is skipped without error; only saved CRLs count
                // towards anySaved.
                if (fetchedURI != null && crl != null) {
                    saveCRL(fetchedURI, crl, crldp.isDelta());
                    anySaved = true;
                }
            } catch (TransportException ex) {
                // Only transport errors are absorbed here; a CRLManagerException from saveCRL
                // propagates and ends the loop.
                Debug.logException(ex);
            }
        }
        if (!anySaved) {
            throw new CRLManagerException("Available CRL cannot be found.");
        }
    }

    /**
     * Tries the issuer names in order and returns the first CRL that getCRL yields. The first miss
     * triggers fetchCRL for all names, so later names that were saved then load from the store
     * without another fetch.
     */
    protected X509CRL findCRL(CRLDPEntry crldp) throws CRLManagerException, CloneNotSupportedException {
        X509CRL crl = null;
        GeneralName[] CRLIssuerNames = getCRLIssuerNames(crldp.getDistPoint(), crldp.getIssuerName());

        for (int i = 0; i < CRLIssuerNames.length; i++) {
            if (CRLIssuerNames[i].toString().toLowerCase().startsWith("ldap")) {
            	CRLIssuerNames[i].format(true);
            }
            // A CRLManagerException from getCRL, such as fetchCRL finding nothing, ends the search
            // instead of moving on to the next name.
            crl = getCRL(CRLIssuerNames[i].toString(), crldp);
            if (crl != null) {
                break;
            }
        }

        // Reached only when getCRL returned null for every name.
        if (crl == null) {
            throw new CRLManagerException("Available CRL cannot be found.");
        }
        return crl;
    }
}
