/*
 * Handles the reply to a check-user API request for the fragment. For a success message (what 17),
 * Gson parses the ApiResult's JSON payload into a String-keyed map. resultCode "0" with
 * checkResult "1" goes on to requestAddParameters. resultCode "0" with any other checkResult opens
 * the user-info screen. Any other code shows the API error and the empty state. Messages that
 * arrive after the fragment is detached, or that carry no result, are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

class CheckUserHandler extends Handler {
    final McomMembershipAddListFragment fragment;

    CheckUserHandler(McomMembershipAddListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if(fragment.getActivity() == null)
            return;
        int errCode = msg.what;
        ApiResult result = (ApiResult)msg.obj;
        if(result == null)
            return;
        switch(errCode)
        {
        case 17:
            try
            {
                JSONObject jObj = (JSONObject)result.getPayload();
                Gson gson = new Gson();
                CheckUserResultType checkUserResultType = new CheckUserResultType(this);
                // The token's type is HashMap<String, Object>, so Gson builds a plain map rather
                // than a typed object.
                Type type = checkUserResultType.getType();
                HashMap responseObject = (HashMap)gson.fromJson(jObj.toString(), type);
                // String.valueOf turns a missing key into the text "null". A reply without
                // resultCode therefore takes the error branch instead of throwing.
                String resultCode = String.valueOf(responseObject.get("resultCode"));
                String checkResult = String.valueOf(responseObject.get("checkResult"));
                if("0".equals(resultCode))
                {
                    if("1".equals(checkResult))
                        fragment.requestAddParameters();
                    else
                    {
                        fragment.dismissProgressDialog();
                        fragment.openUserInfoActivity();
                    }
                } else
                {
                    fragment.dismissProgressDialog();
                    fragment.showApiError(result, false);
                    fragment.showEmptyState();
                }
            }
            catch(Exception exception) { }
            break;

        // Any code other than 17 counts as a failure: progress is hidden, the error is shown
        // without finishing, and the empty state is set.
        default:
            fragment.dismissProgressDialog();
            fragment.showApiError(result, false);
            fragment.showEmptyState();
            break;
        }
    }
}
