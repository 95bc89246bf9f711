/*
 * Handles the user-information API reply for the fragment. For what 17 the JSON payload is parsed
 * into a map. resultCode "0" stores the fields and lets checkUserInfo choose the next screen.
 * CMN5N9001 means there is no stored profile, so the user-info screen opens. Any other code shows
 * the API error and the empty state. showApiError's second argument is true only when the host
 * activity is a McomMembershipProfileActivity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipProfileActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

class UserInfoHandler extends Handler {
    final McomMembershipAddListFragment fragment;

    UserInfoHandler(McomMembershipAddListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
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
                UserInfoResultType userInfoResultType = new UserInfoResultType(this);
                Type type = userInfoResultType.getType();
                HashMap responseObject = (HashMap)gson.fromJson(jObj.toString(), type);
                String resultCode = String.valueOf(responseObject.get("resultCode"));
                if("0".equals(resultCode))
                {
                    // saveUserInfo must run first, because checkUserInfo reads the userInfo object
                    // it creates. Swapping them would read a null or stale object.
                    fragment.saveUserInfo(responseObject);
                    fragment.checkUserInfo();
                } else
                if("CMN5N9001".equalsIgnoreCase(resultCode))
                {
                    LogUtil2.debug("McomMembershipAddListFragment", "-- No user infomation!!!");
                    fragment.openUserInfoActivity();
                } else
                {
                    if(fragment.getActivity() != null && (fragment.getActivity() instanceof McomMembershipProfileActivity))
                        fragment.showApiError(result, true);
                    else
                        fragment.showApiError(result, false);
                    fragment.showEmptyState();
                }
            }
            catch(Exception e)
            {
                if(fragment.getActivity() != null && (fragment.getActivity() instanceof McomMembershipProfileActivity))
                    fragment.showApiError(result, true);
                else
                    fragment.showApiError(result, false);
                fragment.showEmptyState();
            }
            break;

        default:
            // Codes other than 17 show the error with the same activity-dependent flag, then the
            // empty state.
            if(fragment.getActivity() != null && (fragment.getActivity() instanceof McomMembershipProfileActivity))
                fragment.showApiError(result, true);
            else
                fragment.showApiError(result, false);
            fragment.showEmptyState();
            break;
        }
    }
}
