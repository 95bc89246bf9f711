/*
 * Stamp count callback that parses branchCnt and newBadge from the response and saves them under
 * stampKey plus "_stampCount" and "_newYn", the flag as "Y" or "N"; return codes are dropped.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports to the listener first, then stores the values in AppPreferences.
 */
class StampResponsePrefsHandler implements ResultCallback {
    final StampManager owner;
    private final ResultListener listener;
    private final Context context;
    private final String stampKey;

    StampResponsePrefsHandler(StampManager owner, ResultListener listener, Context context, String stampKey) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
        this.stampKey = stampKey;
    }

    @Override
    public void onJsonResult(JSONObject response) throws JSONException {
        String branchCount = response.getString("branchCnt");
        boolean newBadge = response.getBoolean("newBadge");
        // With a listener, a non-numeric branchCnt throws NumberFormatException before anything is
        // stored; without one, the raw string is stored unparsed.
        if(this.listener != null) {
            this.listener.onCount(Integer.valueOf(branchCount).intValue(), newBadge);
        }

        AppPreferences store = AppPreferences.getInstance();
        StringBuilder key = new StringBuilder(String.valueOf(this.stampKey));
        store.put(key.append("_stampCount").toString(), branchCount);
        store = AppPreferences.getInstance();
        key = new StringBuilder(String.valueOf(this.stampKey));
        store.put(key.append("_newYn").toString(), newBadge?"Y":"N");
    }

    /**
     * Return code and message are ignored, so failures reach no listener.
     */
    @Override
    public void onResult(String returnCode, String message) {
    }
}
