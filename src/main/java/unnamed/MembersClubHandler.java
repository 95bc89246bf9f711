/*
 * Handles network results for the members club screen. On completion it dismisses the progress
 * dialog and deserializes the payload into a map with Gson. When resultCode is "0", it fills the
 * club card's text views and stores the card number as the balance value. On failure, the result's
 * tag picks the reaction: a certification retry dialog, a fresh user-info request, or a generic
 * error dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersClubActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class MembersClubHandler extends Handler {
    final SamsungMembersClubActivity activity;

    public MembersClubHandler(SamsungMembersClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 17: // request completed
                if(SamsungMembersClubActivity.getProgressDialog(activity) != null) {
                    // The dismiss listener is cleared first, so dismissing here does not trigger
                    // whatever the activity attached to dismissal.
                    SamsungMembersClubActivity.getProgressDialog(activity).setOnDismissListener(null);
                    SamsungMembersClubActivity.getProgressDialog(activity).dismiss();
                }

                // Other object types are ignored. The payload is cast to JSONObject, and its text
                // is parsed again by Gson into a plain map.
                if(msg.obj instanceof ApiResult) {
                    ApiResult result = (ApiResult)msg.obj;
                    JSONObject json = (JSONObject)result.getPayload();

                    Gson gson = new Gson();
                    Type type = new ClubResponseTypeToken(this).getType();
                    HashMap<String,Object> params = gson.fromJson(json.toString(), type);

                    // Only a resultCode whose text is exactly "0" continues. A missing code
                    // becomes "null" and returns with the views untouched.
                    String resultCode = String.valueOf(params.get("resultCode"));
                    if(!"0".equals(resultCode)) {
                        return;
                    }

                    // Absent fields default to an empty string. A value that is not a String
                    // throws ClassCastException, and the empty catch swallows it, leaving the
                    // views partly filled.
                    try {
                        String name = (String)params.get("memberName");
                        if(name == null) {
                            name = "";
                        }

                        String cardNumber = (String)params.get("membershipId");
                        if(cardNumber == null) {
                            cardNumber = "";
                        }

                        String levelName = (String)params.get("membershipCardNumber");

                        String level = (String)params.get("memberLevel");
                        if(level == null) {
                            level = "";
                        }

                        String point = (String)params.get("avaliablePoint");
                        if(point == null) {
                            point = "";
                        }

                        SamsungMembersClubActivity.getDateText(activity).setText(name);
                        SamsungMembersClubActivity.getBalanceText(activity).setText(cardNumber);
                        SamsungMembersClubActivity.getPointsText(activity).setText(level);
                        SamsungMembersClubActivity.getExpiryText(activity).setText(SamsungMembersClubActivity.formatPoints(point));
                        
                        // The card number is kept as the balance value, which the club buttons
                        // later pass into openMembersClub.
                        SamsungMembersClubActivity.setBalanceValue(activity, cardNumber);

                        WalletProperties properties = WalletProperties.getInstance();
                        // This runs after the views are filled, so a cast failure above leaves the
                        // stored certification type as it was.
                        properties.setCrmCertificationType(activity, "");

                    }catch(Exception e) {

                    }
                }

                break;

            case 273: // request failed
                ApiResult result = (ApiResult)msg.obj;

                // Every branch checks result for null; a null result does nothing and leaves the
                // progress dialog up. For this tag the dialog offers to reopen certification (OK)
                // or to leave the club screen (No).
                if(result != null && result.getTag().equals("CMN5N8001")) {
                    if(SamsungMembersClubActivity.getProgressDialog(activity) != null) {
                        SamsungMembersClubActivity.getProgressDialog(activity).setOnDismissListener(null);
                        SamsungMembersClubActivity.getProgressDialog(activity).dismiss();
                    }

                    CustomDialogFragment fg = CustomDialogFragment.newInstance(1);
                    fg.setTitleResource(R.string.crm_certi_error2);
                    fg.setMessageResource(R.string.crm_certi_error_again_try);
                    fg.setPositiveButton(R.string.spay_ok, new ReopenCertificationClickListener(this));
                    fg.setNegativeButton(R.string.spaysdk_terms_no, new ClubExitClickListener(this));
                    fg.show(activity.getFragmentManager(), null);

                } else if(result != null && result.getTag().equals("APP1N0002")) {
                    MembersClubEngine engine = MembersClubEngine.getInstance();
                    engine.requestUserInfo(activity.getApplication(), WalletProperties.getInstance().getSwalletId(activity.getApplicationContext()), activity.handler);

                } else if(result != null){
                    String title = activity.getString(R.string.upi_error_title);
                    String message = activity.getString(R.string.crm_error_message) + " (" + result.getTag() + ")";

                    activity.showErrorDialog(title, message, true);
                    LogUtil2.logApiResponse("SamsungMembersClubActivity", (ApiResult)msg.obj);
                }
                break;

            default:
                break;
        }
    }

}
