/*
 * Checks an X.509 certificate, either by full path validation or by matching the organization (O=)
 * in its issuer DN against a pipe-separated list. verifyCertificate reads Rfc3280Mode,
 * CertValidatorPropertiesPath and Category from the properties, and in mode 1 delegates to
 * x509CertificateInfo.validatePath. In any other mode, or when no properties are given, it calls
 * verifyIssuerDN. That method uses extractOrganization and splitByPipe to compare names ignoring
 * case.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.util.LogUtil;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;
import com.lordara.inisafenet.exception.INISAFENetException;

import java.security.cert.X509Certificate;
import java.util.Properties;
import java.util.StringTokenizer;

public class INISAFENetCertUtil {

    private static Logger logger =
            Logger.getLogger(
                    "com.lordara.inisafenet.util.INISAFECertUtil");

    /**
     * Takes the text after the first "O=", up to the next comma or the end: "CN=A, O=Example,
     * C=KR" gives "Example". The match is case-sensitive, surrounding spaces are kept, and with no
     * "O=" the result is empty.
     */
    public static String extractOrganization(String issuerDN) {
        int start = issuerDN.indexOf("O=");
        if (start < 0)
            return "";
        int end = issuerDN.indexOf(",", start);
        if (end < 0)
            end = issuerDN.length();
        start += 2;

        return issuerDN.substring(start, end);
    }

    /**
     * Returns true without any check when verifyDNStr is null (after an info log) or empty.
     * Otherwise it returns true only if the issuer organization equals one of the listed names,
     * ignoring case. Any exception, such as one from a null cert, yields false.
     */
    public static boolean verifyIssuerDN(X509Certificate cert, String verifyDNStr){
        boolean verified = true;
        String issuerDN = null;
        try {
            issuerDN = cert.getIssuerDN().toString();
            if(verifyDNStr != null){
                if(!(verifyDNStr.equals(""))){
                    String strIssuerOG = extractOrganization(issuerDN);
                    // splitByPipe drops empty entries, so "a||b" checks only a and b.
                    String verifyDNAuth[] = splitByPipe(verifyDNStr);
                    boolean bCheckAuth = false;

                    for (int i = 0; i < verifyDNAuth.length; i++) {
                        if (strIssuerOG.equalsIgnoreCase(verifyDNAuth[i])) {
                            bCheckAuth = true;
                            logger.debug("인증서 IssuerDN 검증에 성공했습니다. IssuerDN=[" + issuerDN + "]");
                            break;
                        }
                    }
                    if(bCheckAuth)
                        return verified;
                    verified = false;
                    logger.error("설정 파일에서 CertVerifyDN 설정을 확인해주세요. CertVerifyDN=["
                            + verifyDNStr + "]");
                    logger.error( "예)CertVerifyDN=yessign|signkorea 형식으로 발급자 DN값의 o값을 기입해주세요.");
                }
            }else{
                logger.info("인증서 CertVerifyDN 검증을 수행하지 않습니다. "
                        + "CertVerifyDN 검증을 수행하기 위해서 설정 파일에 CertVerifyDN 설정을 추가해주세요. ");
                logger.info( "예)CertVerifyDN=yessign|signkorea 형식으로 발급자 DN값의 o값을 기입해주세요.");
            }
        } catch (Exception e) {
            verified = false;
            logger.error("인증서 IssuerDN 검증 시 오류가 발생했습니다. IssuerDN=["
                    + issuerDN + "], CertVerifyDN=[" + verifyDNStr + "]");
            LogUtil.logException(logger, e);
        }

        return verified;
    }

    public static boolean verifyCertificate(X509Certificate x509Cert, Properties properties, String verifyDNStr) throws INISAFENetException {
        boolean bResult;
        String strCertValidatorPropertiesPath;
        int valMode;
        String strValidatorCategory = null;
        if (properties != null) {
            // Rfc3280Mode defaults to "0". A non-numeric value makes parseInt throw
            // NumberFormatException, which propagates unconverted rather than as an
            // INISAFENetException.
            String rfc3280Mode = properties.getProperty("Rfc3280Mode", "0");
            if (rfc3280Mode == null) {
                throw new INISAFENetException("Rfc3280Mode is null!");
            }
            valMode = Integer.parseInt(rfc3280Mode);
            logger.debug("Rfc3280Mode: " + valMode);

            // The validator path and Category are required whenever properties are given, even in
            // modes that do not use them.
            strCertValidatorPropertiesPath = properties
                    .getProperty("CertValidatorPropertiesPath");
            if (strCertValidatorPropertiesPath == null) {
                throw new INISAFENetException(
                        "CertValidatorPropertiesPath is null!");
            }
            logger.debug("CertValidatorPropertiesPath: "
                    + strCertValidatorPropertiesPath);

            strValidatorCategory = (String) properties.get("Category");
            if (strValidatorCategory == null) {
                throw new INISAFENetException(
                        "CertValidatorCategory is null!");
            }
            logger.debug("CertValidatorCategory: " + strValidatorCategory);
        } else {
            // Without properties the mode is 0, so only the issuer DN check runs.
            valMode = 0;
            strCertValidatorPropertiesPath = null;
        }

        // Mode 1 delegates to path validation. A false result gives false, while an exception is
        // logged and rethrown as an INISAFENetException.
        if (valMode == 1) {
            try {

                if(x509CertificateInfo.validatePath(x509Cert, strCertValidatorPropertiesPath,
                        strValidatorCategory) != true){
                    logger.error( "인증서 경로 검증에 실패했습니다.");
                    bResult = false;
                }
                else
                    bResult = true;
            } catch (Exception ex1) {
                logger
                        .error(
                                " CertPathValidator Exception : server cert path validation is fail.",
                                ex1);
                LogUtil.logException(logger, ex1);
                throw new INISAFENetException(
                        " CertPathValidator Exception : server cert path validation is fail.");
            }
        } else {
            try {


                // Every mode other than 1, such as 0 or 2, uses the issuer DN check. Its result is
                // returned as is, since that check reports failures as false rather than throwing.
                bResult = verifyIssuerDN(x509Cert, verifyDNStr);

                if(bResult != true){
                    logger.error("인증서 IssureDN 검증에 실패했습니다.");
                }

            } catch (Exception x) {
                logger.error("CertificateIssuerDN verify Fail!! ", x);
                LogUtil.logException(logger, x);
                throw new INISAFENetException(
                        "CertificateIssuerDN verify Fail!! ");
            }
        }
        return bResult;
    }

    /**
     * Uses StringTokenizer, so consecutive pipes yield no empty strings and an empty source gives
     * a zero-length array. If tokenizing throws, as with a null source, the stack trace is printed
     * and null is returned.
     */
    public static String[] splitByPipe(String source)
    {
        String results[] = null;
        try
        {
            StringTokenizer tok = new StringTokenizer(source, "|");
            results = new String[tok.countTokens()];
            for(int rInd = 0; rInd < results.length; rInd++)
                results[rInd] = tok.nextToken();

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return results;
    }
}
