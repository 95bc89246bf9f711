/*
 * Processes the reply to a payment list request for ManagePaymentFragment. It first makes sure the
 * list view has an empty view; then, for what 17, it parses the JSON payload into a map and, on
 * resultCode "0", hands it to handlePaymentListResponse and asks ManageActivity to refresh after
 * 500 ms. Any other outcome passes null to handlePaymentListResponse, reports the API error and,
 * on first load, resumes the activity's navigation; success instead schedules ManageRetryRunnable
 * 500 ms later for that step. The options menu is rebuilt at the end on both paths.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import java.util.HashMap;

import org.json.JSONObject;

class ManageListHandler extends Handler {
    final ManagePaymentFragment fragment;

    ManageListHandler(ManagePaymentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        fragment.dismissProgressDialog();
        // Everything after the dialog dismissal depends on paymentListView; if it is null, the
        // message is dropped.
        if(fragment.paymentListView != null) {
            if(fragment.paymentListView.getEmptyView() == null) {
                fragment.paymentListView.setEmptyView(fragment.emptyView);
            }

            boolean succeeded = false;
            int what = message.what;
            ApiResult result = (ApiResult)message.obj;
            switch(what) {
                case 17:
                    HashMap map = null;
                    if(result != null && result.getPayload() instanceof JSONObject) {
                        JSONObject json = (JSONObject)result.getPayload();
                        map = (HashMap)(new Gson()).fromJson(json.toString(), (new ManageListTypeToken(this)).getType());
                    }

                    if(map != null) {
                        if("0".equals((String)map.get("resultCode"))) {
                            fragment.mobilePaymentEnabled = 0;
                            fragment.handlePaymentListResponse(map);
                            ((ManageActivity)fragment.getActivity()).refreshListDelayed(500);
                            succeeded = true;
                        }

                        map.clear();
                    }
                    break;
                default:
                    LogUtil2.logApiResponse("ManagePaymentFragment", result);
                    String value = result.getValue();
                    String tag = result.getTag();
                    // These token and session codes reopen the progress dialog; the failure path
                    // below still runs for them as well.
                    if("BrokenWalletToken".equals(value) || "WalletTokenNull".equals(value) || "SessionExpired".equals(value) || "CIF1N1002".equals(tag) || "CIF2N1997".equals(tag) || "CIF2N1995".equals(tag)) {
                        fragment.showProgressDialog();
                    }
            }

            // updateEmptyState failures are swallowed so the success or failure handling below
            // still runs.
            try {
                fragment.updateEmptyState("noItems");
            } catch (Exception e) {
                ;
            }

            // succeeded is true only when what is 17 and resultCode is "0"; a different code, a
            // null map or any other what takes this branch.
            if(!succeeded) {
                fragment.handlePaymentListResponse((HashMap)null);
                fragment.showApiError(result, false);
                if(fragment.isFirstLoad && fragment.getActivity() != null && fragment.getActivity() instanceof ManageActivity) {
                    ((ManageActivity)fragment.getActivity()).onNavigationResume();
                }
            } else {
                (new Handler()).postDelayed(new ManageRetryRunnable(this), 500L);
            }

            // Runs on both paths, so the options menu is rebuilt after every reply.
            fragment.getActivity().invalidateOptionsMenu();
        }

    }
}
