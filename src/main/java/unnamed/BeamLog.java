package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record of one barcode beam: what was beamed, by which package, for how long and how it ended.
 * buildLog gives the record (JSON) handed to the beaming service; endLog writes the finished
 * record, with its result and duration, to the log.
 */
public class BeamLog {
    private static final String TAG = "BeamLog";
    private final Context context;
    private String packageName;
    private String barcodeData;
    private String barcodeNumber;
    private String timeout;
    private String result;
    private long startTime;

    public BeamLog(Context context) {
        this.context = context;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setBarcodeData(String barcodeData) {
        this.barcodeData = barcodeData;
    }

    public void setBarcodeNumber(String barcodeNumber) {
        this.barcodeNumber = barcodeNumber;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String buildLog() {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName);
            json.put("barcodeData", barcodeData);
            json.put("barcodeNumber", barcodeNumber);
            json.put("timeout", timeout);
            json.put("startTime", startTime);
            if (result != null) {
                json.put("result", result);
            }
        } catch (JSONException e) {
            LogUtil2.error(TAG, e.getMessage());
        }
        return json.toString();
    }

    public void endLog() {
        long elapsed = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
        LogUtil2.info(TAG, buildLog() + " elapsed=" + elapsed);
        result = null;
        startTime = 0;
    }
}
