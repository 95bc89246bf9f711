package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** The return of an online payment to the merchant's page. */
public class PaymentUtils {
    private static final String TAG = "PaymentUtils";

    /**
     * The result as a query string: the merchant's own attached data first (as it came), then
     * the non-null values, URL-encoded.
     */
    public static String buildReturnData(String attachRawData, String resultCode, String trid,
            String sessionKey, String walletKey, String pType, String errorCode,
            String errorDetailCode, String errorMessage) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(attachRawData)) {
            sb.append(attachRawData);
        }
        append(sb, "resultCode", resultCode);
        append(sb, "trid", trid);
        append(sb, "sessionKey", sessionKey);
        append(sb, "walletKey", walletKey);
        append(sb, "pType", pType);
        append(sb, "errorCode", errorCode);
        append(sb, "errorDetailCode", errorDetailCode);
        append(sb, "errorMessage", errorMessage);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, String value) {
        if (value == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        try {
            sb.append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            sb.append(name).append('=').append(value);
        }
    }

    /** Opens the merchant's URL with the data appended as its query. */
    public static void redirectWithData(Context context, String url, String data) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String target = url;
        if (!TextUtils.isEmpty(data)) {
            target = url + (url.indexOf('?') >= 0 ? "&" : "?") + data;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.error(TAG, "redirectWithData: " + e.getMessage());
        }
    }

    public static String formatCost(String cost) {
        return DeviceUtil.formatAmount(cost);
    }

    public static String getTopActivityName(Context context) {
        return DeviceUtil.getTopActivityName(context);
    }
}
