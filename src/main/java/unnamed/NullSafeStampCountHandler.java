/*
 * Callback for a stamp count response. It stores the count and the new-badge flag under keys
 * prefixed by stampKey, then tells the listener if one is set; return codes also reach only a
 * non-null listener.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class NullSafeStampCountHandler implements ResultCallback {
    final StampManager owner;
    private final String stampKey;
    private final ResultListener listener;

    NullSafeStampCountHandler(StampManager owner, String stampKey, ResultListener listener) {
        this.owner = owner;
        this.stampKey = stampKey;
        this.listener = listener;
    }

    @Override
    public void onJsonResult(JSONObject response) throws JSONException {
        // getString and getBoolean throw JSONException on a missing key, before anything is
        // stored.
        String branchCount = response.getString("branchCnt");
        boolean newBadge = response.getBoolean("newBadge");
        AppPreferences preferences = AppPreferences.getInstance();
        // String.valueOf turns a null stampKey into the prefix "null", as in "null_stampCount".
        StringBuilder key = new StringBuilder(String.valueOf(this.stampKey));
        preferences.putValue(key.append("_stampCount").toString(), branchCount);
        preferences = AppPreferences.getInstance();
        key = new StringBuilder(String.valueOf(this.stampKey));
        preferences.put(key.append("_newYn").toString(), newBadge ? "Y" : "N");
        if(this.listener != null) {
            // A non-numeric branchCnt throws NumberFormatException here, after both values are
            // stored.
            this.listener.onCount(Integer.valueOf(branchCount).intValue(), newBadge);
        }

    }

    @Override
    public void onResult(String returnCode, String message) {
        if(this.listener != null) {
            this.listener.onResult(returnCode, message);
        }

    }
}
