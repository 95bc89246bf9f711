/*
 * Checks an X.509 certificate's status by sending a fixed-layout text request over a TCP socket to
 * a configured service and reading back a '$'-separated text reply. Construction loads a
 * properties file into static settings on OCSPGDCertStatusManagerParameters: version, host, port,
 * a code placed in each request, the issuer list and an on/off lookup flag. Every instance
 * therefore shares whatever was loaded last. checkCertStatus first matches the certificate's
 * issuer against the configured list, then builds a version 3 or 4 request from certificate
 * extensions, sends it, reads until the peer closes, and passes the bytes to parseResponse, which
 * sets result, revoked and statusMessage. When the flag is on and the status pass succeeds, a
 * second pass with service code 80 stores user details in userInfo.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.core.INISAFECore;
import com.lordara.pki.util.Hex;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.CertStatusManagerParameters;
import com.lordara.cpv.manager.CertStatusManagerSpi;
import com.lordara.cpv.util.SocketManager;
import com.lordara.x509.extensions.AuthorityInfoAccess;
import com.lordara.x509.extensions.AuthorityKeyIdentifier;
import com.lordara.x509.extensions.CertificatePolicies;
import com.lordara.x509.extensions.PolicyInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.InvalidAlgorithmParameterException;
import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Relies on the inherited fields certificate, revoked, statusMessage and userInfo: checkCertStatus
 * reads certificate, and parseResponse writes the other three.
 */
public class OCSPGDCertStatusManager extends CertStatusManagerSpi {

    // OCSPGD 설정 파일에서 읽은 속성
    private Properties config = null;

    /**
     * Typed view of the constructor argument; only its configPath is read through the instance,
     * while the other settings used here are static fields of the same class.
     */
    private OCSPGDCertStatusManagerParameters parameters;

    /**
     * The type check comes after super(...) because Java requires the super call first. The cast
     * must happen before loadConfig, which reads configPath through this.parameters. A wrong
     * parameter type throws before any configuration is loaded.
     */
    public OCSPGDCertStatusManager(CertStatusManagerParameters parameters)
        throws InvalidAlgorithmParameterException {
        super(parameters);
        if (!(parameters instanceof OCSPGDCertStatusManagerParameters)) {
            throw new InvalidAlgorithmParameterException(
                "Parameters must be OCSPGDCertStatusManagerParameters.");
        }
        this.parameters = (OCSPGDCertStatusManagerParameters) parameters;
        loadConfig();
    }

    // V3 서비스 요청 전문 생성
    private static String buildRequestV3(X509Certificate cert, boolean toGetUserInfo)
        throws UndeterminedCertStatusException {
        // Builds a 24-character header and a body. The header holds a 2-character service code, 14
        // digits of local time, the fixed serial 0001 and a 4-digit body length. The body holds
        // six '$'-terminated fields: the configured code, the literal SHTTPServer, the issuer DN
        // text, the authority key ID in hex, the serial number in hex and the OCSP URL. A missing
        // AIA or AKI extension throws rather than producing a partial request.
        String issuer = cert.getIssuerDN().toString();
        // If the AIA extension has no URI entry, ocspURL stays empty and that body field becomes
        // an empty slot between two separators.
        String ocspURL = "";
        String authorityKeyID = "";
        String certSN = "";

        byte[] authorityInfoAccessExtensionOctets = cert.getExtensionValue("1.3.6.1.5.5.7.1.1");
        if (authorityInfoAccessExtensionOctets == null) {
            throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 AuthorityInfoAccess \uc815\ubcf4(OCSP URL)\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
        }

        try {
            AuthorityInfoAccess authorityInfoAccessExtension = new AuthorityInfoAccess(authorityInfoAccessExtensionOctets);

            // Takes the access locations listed under id-ad-ocsp and keeps the first one whose
            // GeneralName tag is 6 (uniformResourceIdentifier); other name forms are passed over.
            GeneralName[] gns = authorityInfoAccessExtension.getNamesByMethod(new ASN1OID("1.3.6.1.5.5.7.48.1"));
            for (int i = 0; i < gns.length; i++) {
                // URI 형식의 이름
                if (gns[i].getType() == 6) {
                    ocspURL = gns[i].toString();
                    break;
                }
            }
        } catch (Exception ex) {
            // Any exception thrown while parsing the extension or scanning its names is reported
            // as an undetermined status.
            throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0\uc11c OCSP URL \ub97c \ucd94\ucd9c\ud558\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
        }

        byte[] authorityKeyIDExtensionOctets = cert.getExtensionValue("2.5.29.35");
        if (authorityKeyIDExtensionOctets == null) {
            throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 \uc778\uc99d\uae30\uad00 \uacf5\uac1c\ud0a4 \uc2dd\ubcc4\uc790(AuthorityKeyID) \uc815\ubcf4\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
        }

        try {
            AuthorityKeyIdentifier authorityKeyIDExtension = new AuthorityKeyIdentifier(authorityKeyIDExtensionOctets);
            // The key identifier bytes are sent as hex text in the fourth body field.
            authorityKeyID = Hex.toHexString(authorityKeyIDExtension.getKeyIdentifier());
        } catch (Exception ex) {
            throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 \uc778\uc99d\uae30\uad00 \uacf5\uac1c\ud0a4 \uc2dd\ubcc4\uc790(AuthorityKeyID)\ub97c \uc5bb\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
        }

        // BigInteger.toByteArray gives two's complement, so a serial whose top bit is set gains a
        // leading zero byte: serial 255 becomes the bytes 0x00 0xFF, which is four hex digits
        // rather than two.
        certSN = Hex.toHexString(cert.getSerialNumber().toByteArray());

        // Timestamp.toString gives local time as yyyy-mm-dd hh:mm:ss followed by a fraction. The
        // substrings below copy indexes 0-3, 5-6, 8-9, 11-12, 14-15 and 17-18, skipping the
        // separators, to form 14 digits.
        String timeStamp = new Timestamp(System.currentTimeMillis()).toString() + "000";

        StringBuffer req = new StringBuffer();

        // 1. 서비스 코드
        if (toGetUserInfo) {
            // Code 80 is the user-info request and 50 the status request; checkCertStatus passes
            // false on its first pass and true on its second.
            req.append("80");
        } else {
            req.append("50");
        }

        // 2. 전송시간 (YYYYMMDDhhmmss)
        req.append(timeStamp.substring(0, 4));
        req.append(timeStamp.substring(5, 7));
        req.append(timeStamp.substring(8, 10));
        req.append(timeStamp.substring(11, 13));
        req.append(timeStamp.substring(14, 16));
        req.append(timeStamp.substring(17, 19));

        // 3. 거래 일련번호
        req.append("0001");

        // 4. Length
        // 5. Data
        StringBuffer body = new StringBuffer();
        body.append(OCSPGDCertStatusManagerParameters.certPath); body.append('$');
        body.append("SHTTPServer");                             body.append('$');
        body.append(issuer);                                    body.append('$');
        body.append(authorityKeyID);                            body.append('$');
        body.append(certSN);                                    body.append('$');
        body.append(ocspURL);                                   body.append("$");

        // Left-pads the body length with zeros to four digits, so an 87-character body gives 0087.
        // The count is of Java chars, not encoded bytes, and a body of 10000 or more chars gives
        // five unpadded digits.
        String dataLen = Integer.toString(body.length());
        int dataLenLen = dataLen.length();
        for(int i=0;i<4-dataLenLen;i++) {
            dataLen = "0" + dataLen;
        }
        req.append(dataLen);
        // Header and body are joined into one string, which the caller converts to bytes before
        // writing.
        return (req.toString() + body.toString());
    }

    // 쌍따옴표 처리된 데이터 필드 분리
    // "sadf$df$sadf" 와 같은 경우 일반 StringTokenizer 를 사용하면 원하는 결과를 얻을 수 없습니다.
    public static String[] splitFields(String source, char separator) {
        // Splits source on separator but treats text between double quotes as a single field that
        // keeps its separators, with the quotes themselves removed. For example, "a$b$" yields a,
        // b and a final empty string.
        Vector fields = new Vector();
        int separatorPosition = 0;
        int offset = 0;
        boolean isLiteral = false;
        boolean lastLiteral = false;

        // Null or empty input returns null rather than an empty array; parseResponse treats null
        // as a malformed reply.
        if ((source == null) || (source.equals(""))) {
            return null;
        }

        char srcChars[] = source.toCharArray();
        for (int i = 0; i < srcChars.length; i++) {
            // offset counts the characters read since the current field began, including the
            // current one, so offset - 1 is the field length when a separator is reached.
            offset++;

            // 따옴표 처리
            if (srcChars[i] == '\"') {
                // An opening quote moves the field start past the quote and undoes the offset
                // increment, so the quote is not counted in the field.
                if (isLiteral == false) {
                    separatorPosition++;
                    isLiteral = true;
                    lastLiteral = false;
                    offset--;
                }
                else {
                    // A closing quote sets lastLiteral, which forces the block below to cut the
                    // field at this character even though it is not a separator; offset - 1 then
                    // excludes the closing quote.
                    isLiteral = false;
                    lastLiteral = true;
                }
            }

            // 구분자 처리
            if ((srcChars[i] == separator && isLiteral == false) ||
                lastLiteral == true) {
                // Worked case: for a$"b$c", the opening quote sets separatorPosition to 3. At the
                // closing quote offset is 4, so the field is the 3 chars from index 3, which is
                // b$c.
                String field = new String(srcChars, separatorPosition, offset - 1);
                fields.addElement(field);
                // A separator right after a closing quote ends the quoted field, not a new one.
                if (lastLiteral == true && i + 1 < srcChars.length && srcChars[i + 1] == separator) {
                    i++;
                }
                separatorPosition = i + 1;
                lastLiteral = false; offset = 0;
            }
        }

        // 나머지 처리
        if (separatorPosition < srcChars.length) {
            // Adds the text after the last cut as a final field, so "a$b" yields a then b.
            fields.addElement(source.substring(separatorPosition));
        }
        // A trailing separator adds an empty final field, which gives "a$b$" three fields. The
        // check above adds nothing in that case, because separatorPosition equals the length.
        if (source.charAt(source.length() - 1) == separator) {
            fields.addElement("");
        }

        return (String[]) fields.toArray(new String[0]);
    }

    // V4 서비스 요청 전문 생성
    private static String buildRequestV4(X509Certificate cert, boolean toGetUserInfo)
        throws UndeterminedCertStatusException {
        // Uses the same layout as buildRequestV3 plus a seventh body field holding a certificate
        // policy OID. The CertificatePolicies extension is checked first, so a certificate without
        // it fails before AIA and AKI are read.
        String issuer = cert.getIssuerDN().toString();
        String ocspURL = "";
        String authorityKeyID = "";
        String certSN = "";
        String certPolicy = null;

        byte[] certificatePolicyExtensionOctets = cert.getExtensionValue("2.5.29.32");

        // An empty extension value is rejected here, in addition to a missing one.
        if (certificatePolicyExtensionOctets == null ||
            certificatePolicyExtensionOctets.length == 0) {
            throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 CertificatePolicies \uc815\ubcf4(OID)\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
        }

        try {
            CertificatePolicies certificatePolicyExtension = new CertificatePolicies(certificatePolicyExtensionOctets);
            Enumeration enumeration = certificatePolicyExtension.getPolicies();
            while (enumeration.hasMoreElements()) {
                PolicyInfo info = (PolicyInfo) enumeration.nextElement();
                // Each iteration overwrites certPolicy, so the OID of the last listed policy is
                // sent. An empty policy sequence leaves it null, and StringBuffer.append then
                // writes the text null.
                certPolicy = info.getPolicyId().getValue().trim();
            }
        } catch (Exception ex) {
            throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 CertificatePolicies \uc815\ubcf4(OID)\ub97c \ubd84\uc11d\ud558\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
        }

        byte[] authorityInfoAccessExtensionOctets = cert.getExtensionValue("1.3.6.1.5.5.7.1.1");
        if (authorityInfoAccessExtensionOctets == null) {
            throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 AuthorityInfoAccess \uc815\ubcf4(OCSP URL)\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
        }

        try {
            AuthorityInfoAccess authorityInfoAccessExtension = new AuthorityInfoAccess(authorityInfoAccessExtensionOctets);

            GeneralName[] gns = authorityInfoAccessExtension.getNamesByMethod(new ASN1OID("1.3.6.1.5.5.7.48.1"));
            for (int i = 0; i < gns.length; i++) {
                // URI 형식의 이름
                if (gns[i].getType() == 6) {
                    ocspURL = gns[i].toString();
                    break;
                }
            }
        } catch (Exception ex) {
            throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0\uc11c OCSP URL \ub97c \ucd94\ucd9c\ud558\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
        }

        byte[] authorityKeyIDExtensionOctets = cert.getExtensionValue("2.5.29.35");
        if (authorityKeyIDExtensionOctets == null) {
            throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 \uc778\uc99d\uae30\uad00 \uacf5\uac1c\ud0a4 \uc2dd\ubcc4\uc790(AuthorityKeyID) \uc815\ubcf4\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
        }

        try {
            AuthorityKeyIdentifier authorityKeyIDExtension = new AuthorityKeyIdentifier(authorityKeyIDExtensionOctets);
            authorityKeyID = Hex.toHexString(authorityKeyIDExtension.getKeyIdentifier());
        } catch (Exception ex) {
            throw new UndeterminedCertStatusException("[OCSPGD] \uc778\uc99d\uc11c\uc5d0 \uc778\uc99d\uae30\uad00 \uacf5\uac1c\ud0a4 \uc2dd\ubcc4\uc790(AuthorityKeyID)\ub97c \uc5bb\ub294 \ub3c4\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.");
        }

        certSN = Hex.toHexString(cert.getSerialNumber().toByteArray());

        String timeStamp = new Timestamp(System.currentTimeMillis()).toString() + "000";

        StringBuffer req = new StringBuffer();

        // 1. 서비스 코드
        if (toGetUserInfo) {
            req.append("80");
        } else {
            req.append("50");
        }

        // 2. 전송시간 (YYYYMMDDhhmmss)
        req.append(timeStamp.substring(0, 4));
        req.append(timeStamp.substring(5, 7));
        req.append(timeStamp.substring(8, 10));
        req.append(timeStamp.substring(11, 13));
        req.append(timeStamp.substring(14, 16));
        req.append(timeStamp.substring(17, 19));

        // 3. 거래 일련번호
        req.append("0001");

        // 4. Length
        // 5. Data
        StringBuffer body = new StringBuffer();
        body.append(OCSPGDCertStatusManagerParameters.certPath); body.append('$');
        body.append("SHTTPServer");                             body.append('$');
        body.append(issuer);                                    body.append('$');
        body.append(authorityKeyID);                            body.append('$');
        body.append(certSN);                                    body.append('$');
        body.append(ocspURL);                                   body.append("$");
        // The policy comes after the URL, so a V4 body has seven '$'-terminated fields where V3
        // has six.
        body.append(certPolicy);                                body.append('$');

        String dataLen = Integer.toString(body.length());
        int dataLenLen = dataLen.length();
        for(int i=0;i<4-dataLenLen;i++) {
            dataLen = "0" + dataLen;
        }
        req.append(dataLen);
        return (req.toString() + body.toString());
    }

    /**
     * config is null on every new instance, so each construction rereads the file at configPath. A
     * missing or unreadable file only prints a stack trace; config stays an empty Properties, and
     * every lookup below falls back to its default.
     */
    private void loadConfig() {

        if (this.config == null) {
            this.config = new Properties();
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(this.parameters.configPath);
                this.config.load(fis);
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                if (fis != null) {
                    try {
                        fis.close();
                    }
                    catch (Exception e) {
                    }
                }
            }
        }

        if (this.config != null) {
            String version = this.config.getProperty("OCSPGD.Version", "4");
            try {
                // The fields written here are static, so they replace the values set by any
                // earlier instance. An unparsable version is logged and the previous value is
                // kept.
                OCSPGDCertStatusManagerParameters.version = Integer.parseInt(version);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                INISAFECore.log(INISAFECore.LOG_ERROR, "OCSPGD \ubc84\uc804 \ud615\uc2dd\uc774 \uc798\ubabb\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \uc785\ub825\uc815\ubcf4(OCSPGD.Version) : " + version);
            }

            OCSPGDCertStatusManagerParameters.host = this.config.getProperty("OCSPGD.IP", "127.0.0.1").trim();

            String port = this.config.getProperty("OCSPGD.Port", "4100");
            try {
                // An unparsable port is logged and the previous static port is kept, and that port
                // is also the one registered just below.
                OCSPGDCertStatusManagerParameters.port = Integer.parseInt(port);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                INISAFECore.log(INISAFECore.LOG_ERROR, "OCSPGD \ud3ec\ud2b8 \ud615\uc2dd\uc774 \uc798\ubabb\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \uc785\ub825\uc815\ubcf4(OCSPGD.Port) : " + port);
            }

            // 기존 클라이언트 호스트 등록을 제거한 후 새로 등록
            SocketManager.removeHost("OCSPGD Client");
            SocketManager.addHost(OCSPGDCertStatusManagerParameters.host, OCSPGDCertStatusManagerParameters.port, "OCSPGD Client");

            // The RACode value becomes the first '$' field of every request body.
            OCSPGDCertStatusManagerParameters.certPath = this.config.getProperty("OCSPGD.RACode", "0000").trim();

            // The lookup flag is on only when the trimmed value is exactly 1; any other value,
            // including a missing key, turns it off.
            if (this.config.getProperty("OCSPGD.DBQuery", "0").trim().equals("1")) {
                OCSPGDCertStatusManagerParameters.enabled = true;
            } else {
                OCSPGDCertStatusManagerParameters.enabled = false;
            }

            OCSPGDCertStatusManagerParameters.responderUrl = this.config.getProperty("OCSPGD.CertRegURL", null);
            if (OCSPGDCertStatusManagerParameters.responderUrl != null) {
                OCSPGDCertStatusManagerParameters.responderUrl = OCSPGDCertStatusManagerParameters.responderUrl.trim();
            }

            Vector issuers = new Vector();
            // Scans OCSPGD.Issuer.1 through OCSPGD.Issuer.100. Gaps and blank values are skipped,
            // so defining only keys 1 and 5 gives a two-element list, and keys above 100 are
            // ignored. Values are not trimmed before checkCertStatus matches them as substrings.
            for (int i = 1; i <= 100; i++) {
                String propertyValue = this.config.getProperty("OCSPGD.Issuer." + i, "");
                if (!propertyValue.equals("")) {
                    issuers.addElement(propertyValue);
                }
            }
            OCSPGDCertStatusManagerParameters.certPaths =
                (String[]) issuers.toArray(new String[0]);
        }
    }

    /**
     * [OCSPGD Client] 인증서 상태 조회를 수행한다.
     */
    @Override
    protected boolean checkCertStatus()
        throws UndeterminedCertStatusException {
        // Reset on every call, because parseResponse only ever sets revoked to true.
        revoked = false;

        String issuer = this.certificate.getIssuerDN().toString();

        // 서비스를 제공하는 인증서 확인
        boolean certPropCheck = false;
        // Matching is a plain substring test on the issuer DN text, so a configured entry such as
        // CN=Example CA matches an issuer CN=Example CA, O=Org.
        for (int i = 0; i < parameters.certPaths.length; i++) {
            if (issuer.indexOf(parameters.certPaths[i]) >= 0) {
                certPropCheck = true;
                break;
            }
        }
        if (!certPropCheck) {

            this.statusMessage = 
                "\ud604\uc7ac \uc778\uc99d\uc11c\ub294 OCSPGD \uc5d0 \ub4f1\ub85d\ub41c CA(Issuer)\uc5d0\uc11c \ubc1c\uae09\ud55c \uc778\uc99d\uc11c\uac00 \uc544\ub2d9\ub2c8\ub2e4.";
            // An unlisted issuer returns false with a message and without an exception; revoked
            // stays false.
            return false;
        }

        // The static settings are read once per call, so a reload by another instance during the
        // passes does not change the host, port or version used here.
        int phase = OCSPGDCertStatusManagerParameters.version;
        String host = OCSPGDCertStatusManagerParameters.host;
        int port = OCSPGDCertStatusManagerParameters.port;

        boolean isPhase2 = false;
        // Runs at most two passes. Pass 0 sends code 50 for status; pass 1, with isPhase2 true,
        // sends 80 for user info. Each pass opens, uses and closes its own connection.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                INISAFECore.log(INISAFECore.LOG_DEBUG, "1. OCSPGD[50] \ubc84\uc804 \uc815\ubcf4\ub97c \uccb4\ud06c\ud569\ub2c8\ub2e4.");
            }
            else {
                INISAFECore.log(INISAFECore.LOG_DEBUG, "8. OCSPGD[80] \ubc84\uc804 \uc815\ubcf4\ub97c \uccb4\ud06c\ud569\ub2c8\ub2e4.");
            }

            // 버전별 요청 전문 생성
            String request = null;
            // Only versions 3 and 4 are handled; any other configured version throws on every
            // call.
            if (phase == 4) {
                request = buildRequestV4(this.certificate, isPhase2);
            }
            else if (phase == 3) {
                request = buildRequestV3(this.certificate, isPhase2);
            }
            else {
                throw new UndeterminedCertStatusException("\ubc84\uc804 " + phase + " \uc740(\ub294) \ud604\uc7ac OCSPGD \uc5d0\uc11c \uc9c0\uc6d0\ud558\uc9c0 \uc54a\ub294 \ubc84\uc804\uc785\ub2c8\ub2e4.");
            }

            if (request == null) {
                throw new UndeterminedCertStatusException("OCSPGD \uc778\uc99d\uc11c \uc0c1\ud0dc \uc870\ud68c \uc694\uccad \uc804\ubb38 \uc0dd\uc131\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.");
            } else {
                if (i == 0) {
                    INISAFECore.log(INISAFECore.LOG_DEBUG, "2. OCSPGD[50] \uc870\ud68c \uc694\uccad \uc804\ubb38 \uc0dd\uc131\uc5d0 \uc131\uacf5\ud588\uc2b5\ub2c8\ub2e4.");
                }
                else {
                    INISAFECore.log(INISAFECore.LOG_DEBUG, "9. OCSPGD[80] \uc870\ud68c \uc694\uccad \uc804\ubb38 \uc0dd\uc131\uc5d0 \uc131\uacf5\ud588\uc2b5\ub2c8\ub2e4.");
                }
                INISAFECore.log(INISAFECore.LOG_DEBUG, ">> \uc694\uccad \uc804\ubb38 : " + request);
            }

            // 서비스 데몬에 접속
            OutputStream os = null;
            InputStream is = null;
            Socket socket = null;

            if (i == 0) {
                INISAFECore.log(INISAFECore.LOG_DEBUG, "3. OCSPGD[50] \uc11c\ube44\uc2a4 \ub370\ubaac\uc5d0 \uc811\uc18d\ud558\uae30 \uc704\ud55c \uc18c\ucf13\uc744 \uc0dd\uc131\ud569\ub2c8\ub2e4.");
            }
            else {
                INISAFECore.log(INISAFECore.LOG_DEBUG, "10. OCSPGD[80] \uc11c\ube44\uc2a4 \ub370\ubaac\uc5d0 \uc811\uc18d\ud558\uae30 \uc704\ud55c \uc18c\ucf13\uc744 \uc0dd\uc131\ud569\ub2c8\ub2e4.");
            }

            try {
                socket = SocketManager.getSocket(host, port);
                // The 15-second timeout applies to each blocking read, and a slower reply raises
                // an exception caught by the receive block. Linger true with 0 seconds makes close
                // drop the connection at once, without waiting for unsent data.
                socket.setSoTimeout(15 * 1000); // 소켓 타임아웃을 15초로 설정
                // 소켓 linger 설정
                socket.setSoLinger(true, 0);
                is = socket.getInputStream();
                os = socket.getOutputStream();
            }
            catch (Exception ex) {
                // Closes whatever was obtained before the failure, then reports the host and port
                // that were tried.
                try {
                    if (socket != null) socket.close();
                }
                catch (Exception ex2) {
                }
                try {
                    if (is != null) is.close();
                }
                catch (Exception ex2) {
                }
                try {
                    if (os != null) os.close();
                }
                catch (Exception ex2) {
                }

                throw new UndeterminedCertStatusException("OCSPGD \uc11c\ubc84 \uc5f0\uacb0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. IP=[" + host + "], PORT=[" + port + "]");
            }

            // 전문 전송
            if (i == 0) {
                INISAFECore.log(INISAFECore.LOG_DEBUG,"4. OCSPGD[50] \uc870\ud68c \uc694\uccad \uc804\ubb38\uc744 \uc804\uc1a1\ud569\ub2c8\ub2e4.");
            }
            else {
                INISAFECore.log(INISAFECore.LOG_DEBUG,"11. OCSPGD[80] \uc870\ud68c \uc694\uccad \uc804\ubb38\uc744 \uc804\uc1a1\ud569\ub2c8\ub2e4.");
            }

            try {
                // String.getBytes with no argument encodes with the platform default charset.
                os.write(request.getBytes());
            }
            catch (Exception ex) {
                try {
                    if (socket != null) socket.close();
                }
                catch (Exception ex2) {
                }
                try {
                    if (is != null) is.close();
                }
                catch (Exception ex2) {
                }
                try {
                    if (os != null) os.close();
                }
                catch (Exception ex2) {
                }

                throw new UndeterminedCertStatusException("OCSPGD \uc11c\ubc84\ub85c \uc778\uc99d\uc11c \uc0c1\ud0dc \uc870\ud68c \uc694\uccad \uc804\ubb38 \uc1a1\uc2e0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \ud1b5\uc2e0 \uc804\ubb38 : " + request);
            }

            // 전문 수신
            if (i == 0) {
                INISAFECore.log(INISAFECore.LOG_DEBUG,"5. OCSPGD[50] \uc870\ud68c \uc751\ub2f5 \uc804\ubb38\uc744 \uc218\uc2e0\ud569\ub2c8\ub2e4.");
            }
            else {
                INISAFECore.log(INISAFECore.LOG_DEBUG,"12. OCSPGD[80] \uc870\ud68c \uc751\ub2f5 \uc804\ubb38\uc744 \uc218\uc2e0\ud569\ub2c8\ub2e4.");
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                byte buf[] = new byte[512];
                // Reads in 512-byte chunks until read returns -1, that is, until the server closes
                // its side. A server that keeps the connection open therefore ends in a timeout
                // and the undetermined-status exception.
                do {
                    int read = is.read(buf);
                    if (read > 0) baos.write(buf, 0, read);
                    else break;
                } while (true);
            }
            catch (Exception ex) {
                // The error message includes whatever partial bytes arrived before the failure.
                byte[] received = baos.toByteArray();
                if (received == null) received = new byte[0];
                throw new UndeterminedCertStatusException("OCSPGD \uc11c\ubc84\ub85c \ubd80\ud130 \uc778\uc99d\uc11c \uc0c1\ud0dc \uc870\ud68c \uc751\ub2f5 \uc804\ubb38 \uc218\uc2e0 \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc218\uc2e0\ub41c \uc804\ubb38 : " + new String(received));
            }
            finally {
                try {
                    // Runs on both success and failure, including when the catch above throws, so
                    // the connection is closed before parsing starts.
                    if (socket != null) socket.close();
                }
                catch (Exception ex2) {
                }
                try {
                    if (is != null) is.close();
                }
                catch (Exception ex2) {
                }
                try {
                    if (os != null) os.close();
                }
                catch (Exception ex2) {
                }
            }
            INISAFECore.log(INISAFECore.LOG_DEBUG, ">> \uc751\ub2f5 \uc804\ubb38 : " + baos.toString());

            // 응답 정보 확인
            if (i == 0) {
                INISAFECore.log(INISAFECore.LOG_DEBUG,"6. OCSPGD[50] \uc18c\ucf13 \ud1b5\uc2e0\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.");
            }
            else {
                INISAFECore.log(INISAFECore.LOG_DEBUG,"13. OCSPGD[80] \uc18c\ucf13 \ud1b5\uc2e0\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.");
            }

            if (i == 0) {
                INISAFECore.log(INISAFECore.LOG_DEBUG,"7. OCSPGD[50] \uc751\ub2f5 \uc804\ubb38\uc744 \ud30c\uc2f1 \ud6c4 \uacb0\uacfc\ub97c \ub9ac\ud134\ud569\ub2c8\ub2e4.");
            }
            else {
                INISAFECore.log(INISAFECore.LOG_DEBUG,"14. OCSPGD[80] \uc751\ub2f5 \uc804\ubb38\uc744 \ud30c\uc2f1 \ud6c4 \uacb0\uacfc\ub97c \ub9ac\ud134\ud569\ub2c8\ub2e4.");
            }

            // An empty reply reaches parseResponse as a zero-length array, because toByteArray
            // never returns null.
            boolean result = parseResponse(baos.toByteArray(), isPhase2);

            // OCSPGD에서 인증서 확인하는 옵션을 사용하지 않은 경우는 result를 리턴함.
            if (!parameters.enabled) {
                // With lookup off, the status pass result is final and no user-info request is
                // sent.
                return result;
            }

            // OCSPGD에서 인증서 확인하는 옵션을 사용하는 경우
            // Phase2 실행이 아닌 경우 result를 확인하지만, Phase2 인경우는 다른 체크 수행
            if (!isPhase2) {
                // A failed status pass ends the check without asking for user information.
                if (!result) {
                    return result;
                }
                isPhase2 = true;
            }
            else {
                // A user-info pass returns true even when the server reports an error code or
                // sends too few fields. It returns false only for a reply shorter than 27 bytes or
                // an empty payload after a 000 code.
                return result;
            }
        } // for

        return true;
    }

    /**
     * [OCSPGD] 응답 전문을 파싱한다.
     */
    public boolean parseResponse(byte[] recvMsg, boolean forUserInfo) {

        // The reply is read as a 3-character result code at bytes 24-26, where 000 means success,
        // followed by '$'-separated fields from index 28; byte 27 is not examined. result stays
        // false unless a branch below sets it.
        boolean result = false;

        // A closed connection with no data gives an empty array, not null, so that case lands in
        // the length check below.
        if(recvMsg == null) {
            this.statusMessage = "OCSPGD \uc5d0\uc11c \uc628 \uc751\ub2f5 \uba54\uc2dc\uc9c0 \uae38\uc774\uac00 0 \uc785\ub2c8\ub2e4.";
        }
        else if (recvMsg.length < 27) {
            this.statusMessage =
                "OCSPGD \uc5d0\uc11c \uc628 \uc751\ub2f5 \uba54\uc2dc\uc9c0\uac00 \uc815\uc0c1\uc801\uc774\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \uc751\ub2f5 \uc804\ubb38 : " +
                new String(recvMsg);
        }
        else if (new String(recvMsg, 24, 3).equals("000")) { // 정상 응답

            // 응답 전문 분할
            String resultMessage = (recvMsg.length <= 28) ? "" :
                new String(recvMsg, 28, recvMsg.length - 28);

            // A reply of exactly 28 bytes has an empty payload, which splitFields maps to null and
            // the malformed-reply branch below.
            String result_msg[] = splitFields(resultMessage, '$');

            if(result_msg == null)  {
                this.statusMessage =
                    "OCSPGD \uc5d0\uc11c \uc628 \uc751\ub2f5 \uba54\uc2dc\uc9c0\uac00 \uc815\uc0c1\uc801\uc774\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \uc751\ub2f5 \uc804\ubb38 : " +
                    new String(recvMsg);
            }
            else if (!forUserInfo) { // 인증서 정상 여부 확인

                // At least 11 fields are required, although only index 5, the status code, is
                // read. Code 10 returns true; 30 returns false with no message; 40 sets revoked
                // and returns false; any other code returns false with a message.
                if(result_msg.length > 10) {
                    String cert_status = result_msg[5];

                    // 인증서 정상(Allowed)
                    if(cert_status.equals("10")) {
                        // Clearing statusMessage removes any message left by an earlier call on
                        // the same instance.
                        this.statusMessage = null;
                        result = true;
                    }
                    // 인증서 문제 있음
                    else if (cert_status.equals("30")) {
                        this.statusMessage = null;
                    }
                    // 인증서 폐기
                    else if (cert_status.equals("40")) {
                        this.revoked = true;
                        this.statusMessage = null;
                    }
                    // 알 수 없음
                    else {
                        this.statusMessage =
                            "\uc54c\uc218 \uc5c6\ub294 \uc778\uc99d\uc11c \uc0c1\ud0dc \ucf54\ub4dc(" + cert_status + ") \uc785\ub2c8\ub2e4. \uc751\ub2f5 \uc804\ubb38 : " + new String(recvMsg);
                    }
                }
                else {
                    this.statusMessage = "OCSPGD \uc5d0\uc11c \uc628 \uc751\ub2f5 \uba54\uc2dc\uc9c0\uac00 \uc815\uc0c1\uc801\uc774\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \uc751\ub2f5 \uc804\ubb38 : " +
                             new String(recvMsg);
                }
            }
            else { // 사용자 정보 확인

                // Fields 1 and 2 are stored in userInfo under the keys scs_ocspgd_user_ssn and
                // scs_ocspgd_user_id; field 0 is not used.
                if(result_msg.length >= 3) {
                    // 주민등록번호
                    userInfo.put("scs_ocspgd_user_ssn", result_msg[1]);
                    // 사용자 ID
                    userInfo.put("scs_ocspgd_user_id", result_msg[2]);

                    INISAFECore.log(INISAFECore.LOG_DEBUG,">> [OCSPGD \ub4f1\ub85d \uc0ac\uc6a9\uc790 \uc815\ubcf4]");
                    INISAFECore.log(INISAFECore.LOG_DEBUG,">> \uc8fc\ubbfc\ub4f1\ub85d\ubc88\ud638 : " + result_msg[1]);
                    INISAFECore.log(INISAFECore.LOG_DEBUG,">> \uc0ac\uc6a9\uc790 ID : " + result_msg[2]);

                    result = true;
                }
                else {

                    // userInfo is cleared so no values from an earlier lookup remain, yet the pass
                    // still counts as a success.
                    userInfo.clear();

                    INISAFECore.log(INISAFECore.LOG_ERROR,">> OCSPGD \ub97c \ud1b5\ud574 \uc0ac\uc6a9\uc790 \uc815\ubcf4\ub97c \uc5bb\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");

                    // 사용자 정보를 확인할 수 없는 경우는 에러로 처리하지 않는다.
                    result = true;
                }
            }
        }
        else {
            // A non-000 code is tolerated on the user-info pass but fails the status pass.
            if (forUserInfo) {

                userInfo.clear();

                INISAFECore.log(INISAFECore.LOG_ERROR,">> OCSPGD \ub97c \ud1b5\ud574 \uc0ac\uc6a9\uc790 \uc815\ubcf4\ub97c \uc5bb\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");

                result = true;
            }
            else {
                // The message carries the whole reply text, including its result code, for
                // diagnosis.
                this.statusMessage =
                    "OCSPGD \ub97c \ud1b5\ud574 \uc778\uc99d\uc11c \uac80\uc99d\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \uc751\ub2f5 \uc804\ubb38 : " +
                    new String(recvMsg);
            }
        }

        return result;
    }
}
