/*
 * Handles replies to the request-parameters calls started by the fragment. On success (what 17) it
 * parses the JSON payload into a map. For resultCode "0", the request name tells the service-1
 * reply, which feeds the add screen, apart from the service-2 reply, which loads the list page.
 * Codes CMN5N9001 and TKA1N6003 fall back to requestUserInformation. Message 273 gets its own
 * parse with a similar fallback. Each message that carries a result clears
 * fragment.requestInProgress at the end.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

class RequestParamsHandler extends Handler {
    final McomMembershipAddListFragment fragment;

    RequestParamsHandler(McomMembershipAddListFragment fragment)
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
                RequestParamsResultType requestParamsResultType = new RequestParamsResultType(this);
                Type type = requestParamsResultType.getType();
                HashMap resultObj = (HashMap)gson.fromJson(jObj.toString(), type);
                String resultCode = String.valueOf(resultObj.get("resultCode"));
                if("0".equals(resultCode))
                {
                    if(result.getName().contains("service/1/request-parameters"))
                    {
                        // A configured AppConfig2 URL longer than one character overrides the
                        // server's requestURL. Example: an empty value has length 0, so requestURL
                        // from the reply is used.
                        if(AppConfig2.serviceUrl1.length() > 1)
                            fragment.addUrl = AppConfig2.serviceUrl1;
                        else
                            fragment.addUrl = String.valueOf(resultObj.get("requestURL"));
                        // Both addUrl and encUserInfo are set before openAddActivity, which copies
                        // them into the intent extras.
                        fragment.encUserInfo = String.valueOf(resultObj.get("requestParameters"));
                        fragment.openAddActivity();
                    } else
                    if(result.getName().contains("service/2/request-parameters"))
                    {
                        if(AppConfig2.serviceUrl2.length() > 1)
                            fragment.membershipRequestUrl = AppConfig2.serviceUrl2;
                        else
                            fragment.membershipRequestUrl = String.valueOf(resultObj.get("requestURL"));
                        // loadMembershipPage reads membershipRequestUrl and
                        // membershipRequestParameters, so both are assigned before it is called.
                        fragment.membershipRequestParameters = String.valueOf(resultObj.get("requestParameters"));
                        fragment.loadMembershipPage();
                    }
                } else
                if("CMN5N9001".equals(resultCode) || "TKA1N6003".equals(resultCode))
                    fragment.requestUserInformation();
                else
                {
                    fragment.showApiError(result, false);
                    fragment.showEmptyState();
                }
            }
            catch(Exception exception)
            {
                fragment.showApiError(result, false);
                fragment.showEmptyState();
            }
            break;

        // Unlike case 17, no resultCode counts as success here, and TKA1N6002 also triggers the
        // user-information fallback.
        case 273: 
            try
            {
                JSONObject jObj = (JSONObject)result.getPayload();
                Gson gson = new Gson();
                ServiceInfoResultType serviceInfoResultType = new ServiceInfoResultType(this);
                Type type = serviceInfoResultType.getType();
                HashMap resultObj = (HashMap)gson.fromJson(jObj.toString(), type);
                String resultCode = String.valueOf(resultObj.get("resultCode"));
                if("CMN5N9001".equals(resultCode) || "TKA1N6002".equals(resultCode) || "TKA1N6003".equals(resultCode))
                    fragment.requestUserInformation();
                else
                {
                    fragment.dismissProgressDialog();
                    fragment.showEmptyState();
                    fragment.showApiError(result, false);
                }
            }
            catch(Exception e)
            {
                // On a parse failure the progress dialog is hidden and the error shown, but the
                // empty state is not set.
                LogUtil2.warn("McomMembershipAddListFragment", (new StringBuilder()).append("[Exception] mHandlerGetServiceInfo : ").append(e.toString()).toString());
                fragment.dismissProgressDialog();
                fragment.showApiError(result, false);
            }
            break;

        default:
            fragment.showApiError(result, false);
            break;
        }
        // Cleared after every branch, success or failure, but not for messages returned early
        // because they had no result.
        fragment.requestInProgress = false;
    }
}
