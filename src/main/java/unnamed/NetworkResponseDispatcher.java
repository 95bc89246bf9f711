/*
 * Turns the map from a finished request into an ApiResult and posts it to the caller's Handler
 * through NetworkManager.postMessage. Success paths use what 17, and every error result built here
 * uses 273. The map carries the handler, context, api path, an int "tag" state id and an "extra"
 * string, plus either an "exception" name or the HTTP status, content headers and a body under
 * "object". The checks run in a fixed order (exception, error status, content encoding, image
 * type, JSON body, anything else), and the first that applies decides the message.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

final class NetworkResponseDispatcher implements ResultCallback2<HashMap<String, Object>> {
    @Override
    public void onResult(HashMap<String, Object> response) {
        Handler handler = (Handler) response.get("handler");
        String api = (String) response.get("api");
        Context context = (Context) response.get("context");
        int stateId = (int) response.get("tag");
        String exceptionMessage = (String) response.get("extra");
        ApiResult result;
        String exception = (String) response.get("exception");
        // An exception name takes precedence over any status or body, and a stored result code, if
        // present, becomes the tag.
        if (exception != null && exception.length() > 0) {
            result = new ApiResult(api, exception, stateId, exceptionMessage);
            String resultCode = (String) response.get("resultCode");
            if (resultCode != null && resultCode.length() > 0) {
                result.setTag(resultCode);
            }
            NetworkManager.postMessage(handler, 273, result);
        } else {
            Object obj = response.get("object");
            int statusCode = (int) response.get("httpResult");
            // Only 404 and 5xx count as HTTP errors here; other statuses such as 401 fall through
            // to the content checks.
            if (statusCode == 404 || statusCode >= 500) {
                result = new ApiResult(api, statusCode, stateId, exceptionMessage);
                String resultCode = null;
                // The tag prefers the server's result code from a JSON body, else "APP1N2" plus
                // the status, so 503 gives "APP1N2503".
                if (obj == null || !(obj instanceof JSONObject)) {
                    result.setTag("APP1N2" + statusCode);
                } else {
                    JSONObject json = (JSONObject) obj;
                    try {
                        resultCode = NetworkManager.getResultCode(json);
                    } catch (Exception ignored) {
                    }
                    if (resultCode != null && resultCode.length() > 0) {
                        result.setTag(resultCode);
                    } else {
                        result.setTag("APP1N2" + statusCode);
                    }
                }
                NetworkManager.postMessage(handler, 273, result);
                return;
            }
            String contentEncoding = (String) response.get("contentEncoding");
            // Any non-empty encoding ends processing here; only zip, gzip or tar produce a
            // message, and other encodings post nothing.
            if (contentEncoding != null && contentEncoding.length() > 0) {
                if (contentEncoding.equals("zip") || contentEncoding.equals("gzip") || contentEncoding.equals("tar")) {
                    result = new ApiResult(api, contentEncoding, obj, stateId, exceptionMessage);
                    String token = (String) response.get("token");
                    if (token != null && token.length() > 0) {
                        result.setExtra(token);
                    }
                    NetworkManager.postMessage(handler, 17, result);
                }
                return;
            }
            String contentType = (String) response.get("contentType");
            int what;
            // A byte array is decoded to a Bitmap and a File is passed through; a non-null body of
            // any other type posts nothing.
            if (contentType.startsWith("image")) {
                if (obj != null) {
                    if (obj instanceof byte[]) {
                        byte[] data = (byte[]) obj;
                        NetworkManager.postMessage(handler, 17,
                                new ApiResult(api, contentType, BitmapFactory.decodeByteArray(data, 0, data.length), stateId,
                                        exceptionMessage));
                    } else if (obj instanceof File) {
                        NetworkManager.postMessage(handler, 17,
                                new ApiResult(api, contentType, obj, stateId, exceptionMessage));
                    }
                    return;
                }
                // A missing image body is reported as an error.
                NetworkManager
                        .postMessage(handler, 273, new ApiResult(api, contentType, stateId, exceptionMessage));
            } else if (obj instanceof JSONObject) {
                try {
                    JSONObject json = (JSONObject) obj;
                    String token = JsonUtils.getString(json, "swalletToken");
                    // Logs only the token's length, not its value.
                    LogUtil2.debug("NetworkManager", new StringBuilder().append("received swalletToken : ")
                            .append(token != null ? Integer.valueOf(token.length()) : "null").toString());
                    // Skips null, empty and the literal string "null", so such replies never
                    // overwrite the stored token.
                    if (!(token == null || token.equals("null") || token.length() <= 0)) {
                        WalletProperties.getInstance().setSwalletToken(context, token);
                    }
                    NetworkManager.handleInvalidToken(context, json);
                    String resultCode = NetworkManager.getResultCode(json);
                    result = new ApiResult(api, contentType, json, resultCode, stateId, exceptionMessage);
                    // These three codes are labelled via setValue and go to 273 before the success
                    // test below is reached.
                    if (resultCode.equals("CIF1N1002")) {
                        result.setValue("BrokenWalletToken");
                        result.setTag(resultCode);
                        NetworkManager.postMessage(handler, 273, result);
                    } else if (resultCode.equals("CIF2N1995")) {
                        result.setValue("SessionExpired");
                        result.setTag(resultCode);
                        NetworkManager.postMessage(handler, 273, result);
                    } else if (resultCode.equals("CIF2N1997")) {
                        result.setValue("WalletTokenNull");
                        result.setTag(resultCode);
                        NetworkManager.postMessage(handler, 273, result);
                    } else if ((stateId & 4096) == 4096
                            || resultCode.equals("0")
                            || api.equals("/user/signin")
                            || api.equals("/tkt/tickets")) {
                        // Reached when bit 4096 (0x1000) of the state id is set, the result code
                        // is "0", or the api is /user/signin or /tkt/tickets; any other code goes
                        // to 273.
                        what = 17;
                        NetworkManager.postMessage(handler, what, result);
                    } else {
                        NetworkManager.postMessage(handler, 273, result);
                    }
                    return;
                } catch (Exception ex) {
                    // Any exception in the JSON branch becomes an APP1N9999 error carrying the
                    // exception text.
                    result = new ApiResult(api, ex.toString(), stateId, exceptionMessage);
                    result.setTag("APP1N9999");
                    NetworkManager.postMessage(handler, 273, result);
                    return;
                }
            } else {
                // A body that is neither an image nor JSON is an error tagged APP1N9001, with the
                // content type in the message.
                result = new ApiResult(api, "Content Type is " + contentType, stateId, exceptionMessage);
                result.setTag("APP1N9001");
                what = 273;
                NetworkManager.postMessage(handler, what, result);
            }
        }
    }
}
