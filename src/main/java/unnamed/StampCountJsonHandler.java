/*
 * Same flow as NullSafeStampCountHandler, except that the listener is called without a null check.
 * It stores the count and the new-badge flag under stampKey-prefixed keys, then passes the parsed
 * count, or any return code, to the listener.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class StampCountJsonHandler implements ResultCallback {
    final StampManager owner;
    private final String stampKey;
    private final ResultListener listener;

    StampCountJsonHandler(StampManager owner, String stampKey, ResultListener listener) {
        this.owner = owner;
        this.stampKey = stampKey;
        this.listener = listener;
    }

    @Override
    public void onJsonResult(JSONObject response) throws JSONException {
        String branchCount = response.getString("branchCnt");
        boolean newBadge = response.getBoolean("newBadge");
        AppPreferences preferences = AppPreferences.getInstance();
        String keyPrefix = String.valueOf(this.stampKey);
        preferences.putValue(keyPrefix + "_stampCount", branchCount);
        preferences = AppPreferences.getInstance();
        keyPrefix = String.valueOf(this.stampKey);
        preferences.put(keyPrefix + "_newYn", newBadge ? "Y" : "N");
        // listener must be non-null; a null one throws NullPointerException only after both values
        // are stored.
        this.listener.onCount(Integer.valueOf(branchCount).intValue(), newBadge);
    }

    @Override
    public void onResult(String returnCode, String message) {
        // A null listener throws NullPointerException here too.
        this.listener.onResult(returnCode, message);
    }
}
