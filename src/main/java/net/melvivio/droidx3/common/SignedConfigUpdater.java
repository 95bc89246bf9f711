/*
 * Downloads a configuration document and a separate signature from URLs built from a package name,
 * checks the signature against the public key of a certificate bundled in the app's assets, then
 * Base64-decodes and deciphers the document and stores its XML entries in a PreferenceStore. start
 * or startForPackage fills the static URL fields and checks connectivity; when a network is up, a
 * BackgroundTask is run with this updater, otherwise status 1 is recorded and the services are
 * notified at once. Each failure path records a numeric status through setStatus, which keeps only
 * the first one; getStatus exposes it.
 */
package net.melvivio.droidx3.common;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import net.melvivio.droidx3.apk.DroidXApkService;
import net.melvivio.droidx3.codec.ByteCipher;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;
import net.melvivio.droidx3.settings.PreferenceStore;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SignedConfigUpdater {

    /**
     * Signed running deltas that decodeString walks to rebuild every literal string the class
     * uses; editing any entry changes every string whose walk passes over it.
     */
    static final byte[] encodedStrings = {50, -19, -43, 13, 34, 0, 0, -3, 25, 34, 0, 0, -3, 25, -86, 47, 38, -11, 6, -65, 53, 22, 17, 5, -6, 11, -55, -23, 4, 1, -6, 8, -4, 49, 0, -3, -2, -9, -2, 3, -4, -27, 56, 18, 5, 40, 5, 8, 2, -43, 38, 6, -4, -66, 40, 54, -18, 5, 14, 7, -8, 9, 2, -49, -23, -32, -2, 12, 15, 2, 3, -6, 1, 20, -8, 16, -10, 14, 8, 36, 1, 18, 10, -6, 7, -81, 40, 54, -18, 5, 14, 7, -8, 9, 2, -75, 44, 38, 3, -4, 5, -3, 14, -40, 52, -8, 17, -5, -5, 12, 9, -44, 54, -18, 5, 14, 7, -8, 9, 2, -49, -23, 1, 18, -33, 40, -16, 13, 0, -3, -21, 29, 23, -86, 41, 38, 6, -4, -66, 38, 44, 6, 7, -11, -66, 40, 54, -18, 5, 14, 7, -8, 9, 2, -49, -23, 24, 2, -25, 20, 20, 4, -11, 16, -79, 54, 17, 24, -14, -66, 40, 54, -18, 5, 14, 7, -8, 9, 2, -49, -23, 5, 0, -9, 5, 17, 3, -29, 25, 1, 10, -10, 22, 4, 0, -10, -66, 41, 38, 6, -4, -66, 44, 40, -2, 14, -27, 18, 16, -6, 0, 22, -86, 40, 54, -18, 5, 14, 7, -8, 9, 2, -75, 29, -23, 25, 1, 10, -10, 22, 4, 0, -10, -66, 70, 8, 0, 1, 11, -46, -23, 23, -22, -41, 47, 24, -12, 17, 4, -18, 14, 12, -13, -44, 36, 1, 18, 10, -6, 7, -81, 29, -23, -12, 11, 6, -63, 67, 8, -8, -2, 23, -22, 5, 5, 20, -8, 9, 2, 2, -11, -22, 14, 26, 18, 6, -5, 6, -4, -72, 50, 26, 3, 9, 0, 8, -6, -65, 3, 3, 49, 0, -3, -2, -52, 46, -53, 55, 23, 4, 13, -80, 76, 13, -80, 78, -3, 23, -6, -12, 21, 3, 7, -16, -64, 23, -22, 13, 8, 11, -4, -1, -3, -8, 7, -5, 2, -65, 82, 9, 2, 1, 18, -33, 40, -16, 13, 0, -3, -21, 29, 23, -86, 40, 54, -18, 5, 14, 7, -8, 9, 2, -49, -23, 15, 3, -1, 6, -54, -8, 3, 55, 4, 13, -61, 67, 8, -8, -2, -50, 67, -6, 18, -66, 73, -2, -9, 0, 22, -12, -51, 8, 9, 38, 6, -4, -66, 49, 36, 8, -81, 41, 44, 9, -4, -7, -65, 40, 54, -18, 5, 14, 7, -8, 9, 2, -49, -23, 16, 3, 0, -4, -1, 16, 9, -44, 40, 54, -18, 5, 14, 7, -8, 9, 2, -49, -23, 44, 6, -79, 76, 8, 5, 8, 2, -81, 86, 4, 1, -6, 8, -4, -42, -23, 5, 68, 2, 0, 0, -3, 25, -71, 68, 2, 0, 0, -3, 25, -72, 67, 8, -8, -2, -10, 15, -5, -8, -4, -12, 6, 4, 68, -11, 14, -9, -19, 4, -15, 68, 2, 0, 0, -3, 25, -71, 56, 23, -2, -66, 67, 8, -8, -2, 36, 1, 18, 10, -6, 7, -81, 40, 54, -18, 5, 14, 7, -8, 9, 2, -75, 56, 28, 8, 5, -2, 3, 2, 6, 5, -12, 2, -28, 44, -8, 15, -8, 8, 8, -4, -31, 54, -18, 5, 14, 7, -8, 9, 2, -49, -23};
    /**
     * Several decodeString offsets are built from seed with bitwise operators, so changing it
     * moves those offsets too.
     */
    static int seed = 197;

    /**
     * Static, so every instance shares the latest URLs; start or startForPackage must set them
     * before fetchConfig runs.
     */
    static String configUrl = null;
    private static String signatureUrl = null;

    /**
     * Default package name, replaced by start when a service exists or by startForPackage.
     */
    private static String packageName = decodeString(seed | 0x28, -encodedStrings[53], encodedStrings[31]) ;

    final String tag = SignedConfigUpdater.class.getSimpleName();

    /**
     * Key bytes for ByteCipher, encoded with the platform default charset.
     */
    private byte[] cipherKey = decodeString(296, encodedStrings[4], encodedStrings[8]).getBytes() ;

    PreferenceStore configStore = null ;
    DroidXLibraryService service = null ;

    /**
     * Stays 0 until setStatus is first called; reported then blocks later codes, including on
     * later start calls, because nothing resets it.
     */
    private int status = 0 ;
    private boolean reported = false ;

    // Downloads the signed configuration, verifies and decrypts it, and stores its entries.
    static void fetchConfig(SignedConfigUpdater updater) {
        // Declared outside the try so the finally block can close it.
        InputStream stream = null ;
        try {
            StringBuffer buf = new StringBuffer() ;

            URLConnection connection = new URL(configUrl).openConnection() ;
            // Only a read timeout is set, half the shared network timeout.
            connection.setReadTimeout(ScanResultCache.getNetworkTimeout() / 2) ;
            InputStream inputStream = connection.getInputStream() ;

            Reader reader = new BufferedReader(new InputStreamReader(inputStream, decodeString(275, -encodedStrings[390], encodedStrings[28]))) ;

            char[] cbuf = new char[1024] ;
            int readbytes = 0 ;

            // Collects the whole response; reads return up to 1024 chars each until -1 marks the
            // end.
            while ((readbytes = reader.read(cbuf)) != -1) {
                buf.append(cbuf, 0, readbytes) ;
            }

            // The signature covers the downloaded Base64 text as received, so verification runs
            // before decryption; on failure verifySignature has already set status 6.
            if (!updater.verifySignature(buf.toString())) {
                return ;
            }

            String config = updater.decrypt(buf.toString()) ;
            // decrypt returns "" on any decoding failure, so blank output means nothing is parsed
            // or stored.
            if (config.trim().length() == 0) {
                return ;
            }

            DXLog.debug(decodeString(encodedStrings[5], encodedStrings[305], encodedStrings[23]), decodeString(249, -encodedStrings[85], encodedStrings[82]) + config) ;

            // Mode 0 is the private mode; the plaintext is written to an app file and read back as
            // the parser input.
            FileOutputStream out = updater.service.openFileOutput(decodeString(259, encodedStrings[338], encodedStrings[31]), 0) ;
            out.write(config.getBytes()) ;
            out.close() ;

            stream = new BufferedInputStream(updater.service.openFileInput(decodeString(259, encodedStrings[338], encodedStrings[31]))) ;

            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser() ;
            parser.setInput(stream, decodeString(275, -encodedStrings[390], encodedStrings[28])) ;

            String element = "" ;
            String key = "" ;
            String value = "" ;

            // Three element names are recognised; key and value accumulate across events and are
            // stored when the element closes.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        element = parser.getName() ;
                        // For this element the key comes from an attribute and the value from its
                        // text content, captured in the TEXT case.
                        if (element.equals(decodeString(encodedStrings[156], -encodedStrings[85], encodedStrings[23]))) {
                            key = parser.getAttributeValue(null, decodeString(seed | 0x110, encodedStrings[312], encodedStrings[39])) ;
                            break ;
                        }
                        // This element and the next carry both key and value as attributes.
                        if (element.equals(decodeString(387, -encodedStrings[461], encodedStrings[48]))) {
                            key = parser.getAttributeValue(null, decodeString(seed | 0x110, encodedStrings[312], encodedStrings[39])) ;
                            // With seed 197, offset is 197 | 48 = 245, and the length argument is
                            // 245 & 0x15e = 84.
                            int offset = seed | 0x30 ;
                            value = parser.getAttributeValue(null, decodeString(offset, offset & 0x15e, encodedStrings[28])) ;
                            break ;
                        }
                        if (element.equals(decodeString(414, -encodedStrings[324], encodedStrings[18]))) {
                            key = parser.getAttributeValue(null, decodeString(seed | 0x110, encodedStrings[312], encodedStrings[39])) ;
                            int offset = seed | 0x30 ;
                            value = parser.getAttributeValue(null, decodeString(offset, offset & 0x15e, encodedStrings[28])) ;
                        }
                        break ;
                    case XmlPullParser.END_TAG:
                        // Only a closing tag reached while element holds a recognised name stores
                        // an entry; the reset stops the same values being stored again at the next
                        // end tag.
                        if (!element.equals(decodeString(encodedStrings[156], -encodedStrings[85], encodedStrings[23]))
                                && !element.equals(decodeString(387, -encodedStrings[461], encodedStrings[48]))
                                && !element.equals(decodeString(414, -encodedStrings[324], encodedStrings[18]))) {
                            break ;
                        }
                        updater.configStore.putValue(element, key, value) ;
                        element = "" ;
                        key = "" ;
                        value = "" ;
                        break ;
                    // Text is kept only for the element whose value is its content.
                    case XmlPullParser.TEXT:
                        if (element.equals(decodeString(encodedStrings[156], -encodedStrings[85], encodedStrings[23]))) {
                            value = parser.getText() ;
                        }
                        break ;
                    default:
                        break ;
                }
            }

            File file = new File(decodeString(259, encodedStrings[338], encodedStrings[31])) ;
            if (file.exists()) {
                file.delete() ;
            }

        } catch (XmlPullParserException e) {
            DXLog.error(updater.tag, decodeString(152, encodedStrings[55], encodedStrings[8]) + e.getMessage()) ;
            updater.setStatus(2) ;
        } catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before IOException, its superclass, to get its
            // own status 4.
            DXLog.error(updater.tag, decodeString(389, encodedStrings[79], encodedStrings[8]) + e.getMessage()) ;
            updater.setStatus(4) ;
        } catch (IOException e) {
            DXLog.error(updater.tag, decodeString(420, encodedStrings[45] - 1, encodedStrings[3]) + e.getMessage()) ;
            // IO failures split into status 8 when the message contains a particular string, and 5
            // otherwise.
            if (e.getMessage().toString().contains(decodeString(329, encodedStrings[338], encodedStrings[31]))) {
                updater.setStatus(8) ;
            } else {
                updater.setStatus(5) ;
            }
        } finally {
            try {
                // If the failure came before stream was assigned, close throws a
                // NullPointerException, which the empty catch absorbs.
                stream.close() ;
            } catch (Exception e) {
            }
        }
    }

    /**
     * The service supplies the context for the PreferenceStore, the file I/O, assets and the
     * system connectivity service.
     */
    public SignedConfigUpdater(DroidXLibraryService service_) {
        service = service_ ;
        configStore = new PreferenceStore(service) ;
    }

    private void checkNetworkAndFetch() {

        ConnectivityManager cm = (ConnectivityManager)service.getSystemService(decodeString(-encodedStrings[324], -encodedStrings[19], encodedStrings[25]));
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo() ;
        // getActiveNetworkInfo gives null when there is no active network, so both checks are
        // needed.
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected() ;

        if (connected == false) {
            DXLog.error(tag, decodeString(279, encodedStrings[96], encodedStrings[22])) ;
            setStatus(1);

            notifyServices() ;
        } else {
            // The single empty-string argument is what the task is given; the updater itself is
            // passed through its constructor.
            BackgroundTask task = new BackgroundTask(this) ;
            task.execute(new String[]{""}) ;
        }

    }

    // Only the first reported status is kept.
    private void setStatus(int aStatus) {
        // The first code wins: a parse failure after an earlier status 6 leaves status at 6.
        if (reported == false) {
            DXLog.debug(tag, decodeString(encodedStrings[23], encodedStrings[305], -encodedStrings[1]) + aStatus);
            status = aStatus;
            reported = true;
        }
    }

    /**
     * Returns the deciphered text, or "" with status 3 when Base64 decoding or charset conversion
     * fails.
     */
    final String decrypt(String b64Text) {
        String result = "" ;
        try {

            // Malformed input raises IllegalArgumentException, which is caught below.
            byte[] data = Base64.decode(b64Text, Base64.DEFAULT) ;
            ByteCipher cipher = new ByteCipher() ;

            // The cipher is applied with the fixed cipherKey to the raw decoded bytes.
            byte[] resultBytes = cipher.apply(data, cipherKey) ;

            result = new String(resultBytes, decodeString(275, -encodedStrings[390], encodedStrings[28])) ;

        } catch (UnsupportedEncodingException e) {
            DXLog.error(tag, decodeString(499, encodedStrings[4], encodedStrings[15]) + e.getMessage()) ;
            setStatus(3);
            result = "" ;
        } catch (IllegalArgumentException e1) {
            DXLog.error(tag, decodeString(-encodedStrings[95], encodedStrings[4], -encodedStrings[2]) + e1.getMessage()) ;
            setStatus(3);
            result = "" ;
        }

        return result ;
    }

    /**
     * Returns true only when the downloaded signature, after decrypt and hex decoding, verifies
     * over configData under the bundled certificate's key; otherwise status 6 is recorded.
     */
    final boolean verifySignature(String configData) {

        StringBuffer buf = new StringBuffer() ;

        try {
            URL url = new URL(signatureUrl) ;

            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), decodeString(275, -encodedStrings[390], encodedStrings[28]))) ;

            char[] cbuf = new char[1024] ;
            int readbytes = 0 ;

            while ((readbytes = reader.read(cbuf)) != -1) {
                buf.append(cbuf, 0, readbytes) ;
            }

        } catch (Exception e) {

            // A failed download is only logged; verification then proceeds with whatever was read,
            // possibly nothing.
            byte offset = encodedStrings[134] ;
            DXLog.error(tag, decodeString(offset, offset - 2, encodedStrings[73]) + e.getMessage()) ;
        }

        String signature = buf.toString() ;

        // The signature file goes through the same Base64 and cipher step as the config, and its
        // plaintext is hex text.
        signature = decrypt(signature) ;

        PublicKey publicKey = loadPublicKey() ;

        boolean verified = false ;

        try {

            Signature sig = Signature.getInstance(decodeString(472, encodedStrings[33], encodedStrings[67])) ;
            sig.initVerify(publicKey) ;

            // Uses the platform default charset, so the signer must have hashed the same byte
            // form.
            byte[] dataBytes = configData.getBytes() ;

            sig.update(dataBytes) ;

            byte[] signatureBytes = hexToBytes(signature) ;

            // A null key from loadPublicKey, bad hex or a wrong-length signature throws here, and
            // the catch turns every such case into false.
            verified = sig.verify(signatureBytes) ;

        } catch (Exception e) {
            DXLog.error(tag, decodeString(177, encodedStrings[315], encodedStrings[96]) + e.getMessage()) ;
            verified = false ;
        }

        if (verified == false) {
            setStatus(6);
        }

        DXLog.debug(tag, decodeString(seed | 0x18, encodedStrings[33], encodedStrings[75]) + verified) ;
        return verified ;

    }

    /**
     * Reads a certificate from the app's assets and returns its public key, or null when opening
     * or parsing fails.
     */
    private PublicKey loadPublicKey() {

        X509Certificate mCert = null ;

        InputStream certificateStream = null ;

        try {

            certificateStream = service.getAssets().open(decodeString(encodedStrings[131], encodedStrings[4], encodedStrings[67])) ;

            CertificateFactory cf = CertificateFactory.getInstance(decodeString(-encodedStrings[374], encodedStrings[55], encodedStrings[39])) ;
            mCert = (X509Certificate) cf.generateCertificate(certificateStream) ;

        } catch (Exception e) {

            DXLog.error(tag, decodeString(337, seed & 0x17f, encodedStrings[132]) + e.getMessage()) ;

            return null ;

        } finally {
            if (certificateStream != null) {
                try {
                    certificateStream.close();
                } catch (IOException e) {
                    DXLog.error(tag, decodeString(118, seed & 0x17f, encodedStrings[4]) + e.getMessage()) ;
                    // This return in finally overrides the normal return, so a close failure
                    // yields null even after a successful parse.
                    return null ;
                }
            }
        }

        // mCert is non-null here, because every failing path returned null above.
        return mCert.getPublicKey() ;

    }

    /**
     * Turns pairs of hex digits into bytes; null gives null, an odd length throws
     * IllegalArgumentException, and a non-hex pair throws NumberFormatException from parseShort.
     */
    private static byte[] hexToBytes(String aHex) {

        if (aHex == null) {
            return null ;
        } else {

            int nChars = aHex.length() ;

            if (nChars % 2 == 1) {
                throw new IllegalArgumentException(decodeString(433, encodedStrings[79], encodedStrings[43]) + aHex + decodeString(267, encodedStrings[5], encodedStrings[5])) ;
            }

            int nBytes = nChars / 2 ;
            byte[] bytes = new byte[nBytes] ;

            for (int i = 0; i < nBytes; i++) {

                // Parsing as a short accepts values up to 255; for "0aff" the pairs give 10 and
                // 255, and the byte cast turns 255 into -1.
                short s = Short.parseShort(aHex.substring(2 * i, 2 * i + 2), 16) ;
                bytes[i] = (byte) s ;

            }
            return bytes ;
        }
    }

    /**
     * In mode 1 the APK service gets a message with the int 3 and the package name; otherwise the
     * library service gets a bundle holding only the int 3. A missing instance means nobody is
     * told.
     */
    static void notifyServices() {

        if (ScanResultCache.getMode() == 1) {
            DroidXApkService apkService = DroidXApkService.getInstance() ;
            if (apkService != null) {
                Bundle bundle = new Bundle() ;
                bundle.putInt(decodeString(267, -encodedStrings[53], encodedStrings[31]), 3) ;
                bundle.putString(decodeString(321, -encodedStrings[53], encodedStrings[31]), packageName);
                apkService.sendMessage(bundle);
            }

        } else {
            DroidXLibraryService libraryService = DroidXLibraryService.getInstance() ;
            if (libraryService != null) {
                Bundle bundle = new Bundle() ;
                bundle.putInt(decodeString(267, -encodedStrings[53], encodedStrings[31]), 3) ;
                libraryService.postBundle(bundle) ;
            }
        }

    }


    /**
     * Uses the service's own package name when a service exists; otherwise the static default
     * stays.
     */
    public final void start() {

        if (service != null) {
            packageName = service.getPackageName() ;
        }

        // Both URLs share a prefix and package name and differ only in their suffix.
        configUrl = decodeString(360, encodedStrings[234], -encodedStrings[41]) + packageName + decodeString(451, encodedStrings[3], encodedStrings[43]) ;
        signatureUrl = decodeString(360, encodedStrings[234], -encodedStrings[41]) + packageName + decodeString(484, encodedStrings[3], encodedStrings[68]) ;

        checkNetworkAndFetch() ;
    }

    /**
     * Same as start but for a given package; the static packageName is overwritten for every
     * instance.
     */
    public final void startForPackage(String aPackageName) {

        packageName = aPackageName ;
        configUrl = decodeString(360, encodedStrings[234], -encodedStrings[41]) + packageName + decodeString(451, encodedStrings[3], encodedStrings[43]) ;
        signatureUrl = decodeString(360, encodedStrings[234], -encodedStrings[41]) + packageName + decodeString(484, encodedStrings[3], encodedStrings[68]) ;

        checkNetworkAndFetch() ;
    }

    /**
     * 0 means no status has been recorded yet.
     */
    public final int getStatus() { return status ; }

    // Rebuilds an obfuscated string from the running deltas stored in encodedStrings.
    static String decodeString(int delta, int start, int len) {
        // Each output byte is the previous one plus a table entry minus 3, beginning at start + 34
        // and reading from index delta + 4.
        byte[] coded = SignedConfigUpdater.encodedStrings;
        // len + 1 bytes are produced, since the byte at index len is written before the loop ends.
        byte[] buf = new byte[len + 1];
        int pos = delta + 4, idx = 0, sequence = start + 34;
        while (true) {
            buf[idx] = (byte) (sequence);
            // The check follows the write, so a len of 0 still yields one character.
            if (idx == len) break;
            // For instance, with start 10 the first byte is 44, and a table entry of 8 at the
            // first position makes the second byte 44 + 8 - 3 = 49.
            sequence += (int) coded[pos] - 3;
            ++idx;
            ++pos;
        }
        // The deprecated constructor with high byte 0 maps each byte to the char of its unsigned
        // value, and intern returns a shared String instance for equal results.
        return new String(buf, 0).intern();
    }
}
