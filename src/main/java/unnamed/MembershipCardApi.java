/*
 * Starts a GET for membership cards and sends the reply to the given handler. It adds /pandg to
 * the path when isPandG is true. It adds the stored wallet user id as the userId query parameter
 * only when that id is non-null.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

public class MembershipCardApi {
    public static void requestMembershipCards(Handler responseHandler, Context context, boolean isPandG) {
        String userId = WalletProperties.getInstance().getSwalletId(context.getApplicationContext());
        String memCardUrl = "/membership-cards";
        if (isPandG) {
            memCardUrl = memCardUrl + "/pandg";
        }
        ApiRequest request = new ApiRequest(memCardUrl, HttpMethod.GET);
        ArrayList<NameValuePair> params = new ArrayList<>();
        if(userId != null) {
            params.add(new BasicNameValuePair("userId", userId));
        }
        request.setRetryCount(8192);
        request.setQueryParams(params);
        NetworkManager.startRequest(responseHandler, context, request);
    }
}
