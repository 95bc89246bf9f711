/*
 * Wraps a barcode beaming service client for one Android context. The constructor builds the stub
 * with a device key and a BarcodeBeamListener that reports back through the package-visible
 * callback and beamLog fields. startBeaming turns a type and number into bytes, fills the beam log
 * and hands both to the stub; start, pause and stop forward lifecycle calls, and release drops the
 * stub, callback and context. The static helpers check and refresh a stored list of skin ids
 * fetched by SkinFetcher.
 */
package unnamed;

import android.content.Context;

import com.brabera.barcodeService.client.BarcodeServiceListener;
import com.brabera.barcodeService.client.BarcodeServiceStub;
import com.brabera.barcodeService.service.MetaData;
import com.brabera.util.barcode.BarCodeException;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarcodeServiceManager {
    private Context context = null;
    BeamCallback callback = null;

    private BarcodeServiceStub barcodeStub = null;
    private String packageName= "";

    private BarcodeServiceListener beamListener = new BarcodeBeamListener(BarcodeServiceManager.this);
    BeamLog beamLog = null;

    public BarcodeServiceManager(Context context, BeamCallback callback) {
        this.context = context;
        // With a null context nothing else is set up: the stub and beamLog stay null, isEnabled
        // returns false and the lifecycle methods do nothing.
        if (this.context != null) {
            this.packageName = context.getApplicationInfo().packageName;
            this.callback = callback;

            String vid = DeviceKeyStore.getInstance().getDeviceKey(this.context);
            this.barcodeStub = new BarcodeServiceStub(context, vid, false, beamListener);
            beamLog = new BeamLog(this.context);
        }
    }

    public boolean isEnabled() {
        boolean result = false;
        if (this.barcodeStub != null) {
            result = this.barcodeStub.isEnabled();
        }
        return result;
    }

    public void startBeaming(String barcodeType, String barcodeNumber) {

        // 1000*60 gives 60000; the same value goes to the stub and, as the string "60000", into
        // the log.
        long timeout = (long) (1000*60);
        // Any exception from encoding, logging or the stub is swallowed, and a null result from
        // generateBarcode skips beaming, so the caller gets no direct signal of failure here.
        try {
            byte[] data = generateBarcode(barcodeType, barcodeNumber);
            if (data != null) {
                String hexString = HexUtils.bytesToHex(data);
                if (hexString == null) {
                    hexString = "";
                }
                this.beamLog.setPackageName(packageName);
                this.beamLog.setBarcodeData(hexString.toLowerCase(Locale.getDefault()));
                this.beamLog.setTimeout(timeout+"");
                this.beamLog.setStartTime(System.currentTimeMillis());
                this.beamLog.setBarcodeNumber(barcodeNumber);
                // All log fields are set before buildLog; its string travels with the data as
                // MetaData tagged with the package name and "Coupon".
                String log = this.beamLog.buildLog();
                MetaData logData = new MetaData(log, packageName, "Coupon");
                this.barcodeStub.startBeaming(data, logData, timeout);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Any exception from the log, including a NullPointerException when beamLog was never created,
     * is ignored.
     */
    public void endLog() {
        try {
            this.beamLog.endLog();
        } catch (Exception ignored) {
        }
    }

    public void start() {
        if (this.barcodeStub != null) {
            try {
                this.barcodeStub.onStart();
            } catch (Exception ignored) {
            }
        }
    }

    public void pause() {
        if (this.barcodeStub != null) {
            try {
                this.barcodeStub.onPause();
            } catch (Exception ignored) {
            }
        }
    }

    public void stop() {
        if (this.barcodeStub != null) {
            try {
                this.barcodeStub.onStop();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Afterwards isEnabled returns false, lifecycle calls do nothing and the listener stops
     * forwarding events because callback is null; beamLog is kept, so endLog still works.
     */
    public void release() {
        this.barcodeStub = null;
        this.callback = null;
        this.context = null;
    }

    /**
     * Returns null when the type has no mapping, data is null, or BinaryEncoder throws
     * BarCodeException. Only "UPC_A" and "UPC-A" take the hand-built path: Ean13Encoder yields a
     * spaced hex string framed by "FF", whitespace is stripped, and HexUtils turns the 28 hex
     * characters into 14 bytes.
     */
    private byte[] generateBarcode(String type, String data) {

        BinaryEncoder encoder = new BinaryEncoder();
        byte[] barcodeData = null;
        String content = "";
        String braberaType = toBraberaType(type);
        if (braberaType != null && data != null) {
            if (braberaType.equalsIgnoreCase("UPC-A")) {
                content = Ean13Encoder.encodeEan13(data).replaceAll("\\s", "");
                barcodeData = HexUtils.hexToBytes(content);
            } else {
                BarcodeInput encodeRequest = new BarcodeInput(braberaType, data);
                try {
                    barcodeData = encoder.encode(encodeRequest).toByteArray();
                } catch (BarCodeException e) {
                    LogUtil2.error("BarcodeServiceManager", "Brabera barcode generator exception!!!");
                }
            }
        }
        return barcodeData;
    }

    /**
     * Maps case-insensitive aliases to the service's type names, e.g. "jan" and "EAN_13" both give
     * "EAN-13"; plain "UPC" stays "UPC" and so is encoded by BinaryEncoder, not Ean13Encoder. An
     * unknown name returns null after a debug log; a null type throws NullPointerException, which
     * startBeaming catches.
     */
    private String toBraberaType(String type) {
        String braberaType = null;
        if (type.equalsIgnoreCase("UPC")) {
            braberaType = "UPC";
        } else if (type.equalsIgnoreCase("UPC_A") || type.equalsIgnoreCase("UPC-A")) {
            braberaType = "UPC-A";
        } else if (type.equalsIgnoreCase("EAN")) {
            braberaType = "EAN";
        } else if (type.equalsIgnoreCase("EAN_13") || type.equalsIgnoreCase("EAN-13") || type.equalsIgnoreCase("JAN")) {
            braberaType = "EAN-13";
        } else if (type.equalsIgnoreCase("EAN_8") || type.equalsIgnoreCase("EAN-8")) {
            braberaType = "EAN-8";
        } else if (type.equalsIgnoreCase("CODE_128") || type.equalsIgnoreCase("Code-128") || type.equalsIgnoreCase("Code 128") || type.equalsIgnoreCase("Code128")) {
            braberaType = "Code-128";
        } else if (type.equalsIgnoreCase("CODE_39") || type.equalsIgnoreCase("Code-39") || type.equalsIgnoreCase("Code 39") || type.equalsIgnoreCase("Code39")) {
            braberaType = "Code-39";
        } else if (type.equalsIgnoreCase("Codabar")) {
            braberaType = "Codabar";
        } else if (type.equalsIgnoreCase("I2of5") || type.equalsIgnoreCase("I25") || type.equalsIgnoreCase("Interleaved 2 of 5")) {
            braberaType = "I2of5";
        } else {
            LogUtil2.debug("BarcodeServiceManager", "Not Brabera barcode type!!!");
        }
        return braberaType;
    }

    /**
     * True only when skinId is non-empty, the service package is installed, carrier function "08"
     * is enabled, and the stored skins JSON array holds an object whose "skinId" matches
     * case-insensitively; any parse or cast failure yields false.
     */
    public static boolean hasSkin(Context ctx, String skinId) {
        boolean isValidSkinId = false;

        boolean isInstalled = PackageUtils.isInstalled(ctx, "com.brabera.barcodeService");
        boolean isEnabled = CarrierInfo.getInstance().isFunctionEnabled(ctx, "08");
        if (skinId != null && !skinId.isEmpty()) {
            if (isEnabled && isInstalled) {
                try {
                    String skins = WalletProperties.getInstance().getBraberaSkins(ctx);
                    JSONArray array = new JSONArray(skins);
                    if (array.length() > 0) {
                        for (int i = 0; array.length() > i; i++) {
                            JSONObject receivedSkin = (JSONObject) array.get(i);
                            String receivedId = receivedSkin.getString("skinId");
                            if (receivedId.equalsIgnoreCase(skinId)) {
                                isValidSkinId = true;
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }

            }
        }
        return isValidSkinId;
    }

    /**
     * Skins are refetched only when the new policy time parses strictly later than the stored old
     * one.
     */
    public static void refreshSkins(Context ctx) {
        boolean isEnabled = CarrierInfo.getInstance().isFunctionEnabled(ctx, "08");
        if (isEnabled) {
            String oldPolicy = WalletProperties.getInstance().getBraberaPolicyOld(ctx);
            String newPolicy = WalletProperties.getInstance().getBraberaPolicyNew(ctx);
            long ois = DeviceUtil.parseTime("yyyy-MM-dd HH:mm:ss", oldPolicy);
            long nis = DeviceUtil.parseTime("yyyy-MM-dd HH:mm:ss", newPolicy);
            if (ois < nis) {
                // The new policy is saved as old before the fetch starts, so a later call with the
                // same policy does not fetch again even if this fetch fails.
                WalletProperties.getInstance().setBraberaPolicyOld(ctx, newPolicy);
                SkinFetcher fetcher = new SkinFetcher(ctx);
                fetcher.fetchSkins();
            }
        }
    }
}
