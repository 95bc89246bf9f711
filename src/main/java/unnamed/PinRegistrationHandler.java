/*
 * Drives the PIN step before a card is added. Code 17 parses the PIN status reply: a registered
 * PIN goes straight to onAddCardClicked; otherwise the handler posts itself a delayed code 100 or
 * 200 message whose arg1 selects register or reset. Code 100 opens SettingPinCodeActivity for the
 * selected company's shop and provider, and code 200 opens SettingMultiPGPinCodeActivity; both use
 * request 9000. Code 273 shows an error and, when there are no companies, the empty state.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

class PinRegistrationHandler extends Handler
{

    final AddCardPaymentFragment fragment;

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 100:
            {
                fragment.dismissProgressDialog();
                // arg1 0 maps to register, 2 maps to reset, and any other value falls back to
                // register.
                byte pinMode;
                if(message.arg1 == 0)
                    pinMode = 0;
                else
                if(message.arg1 == 2)
                    pinMode = 2;
                else
                    pinMode = 1;
                CompanyInfo companyinfo = (CompanyInfo)fragment.companyItems.get(fragment.selectedPosition);
                // A null entry skips the launch; the progress dialog has already been dismissed.
                if(companyinfo != null)
                {
                    String shopId = companyinfo.getShopId();
                    String serviceProviderId = companyinfo.getServiceProviderId();
                    Intent intent = new Intent();
                    intent.setClass(fragment.getActivity(), SettingPinCodeActivity.class);
                    // pinMode 2 adds res_pin; 0 and 1 both add reg_pin.
                    if(pinMode == 0)
                        intent.putExtra("reg_pin", true);
                    else
                    if(pinMode == 2)
                        intent.putExtra("res_pin", true);
                    else
                        intent.putExtra("reg_pin", true);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("serviceProviderId", serviceProviderId);
                    // Request code 9000 is also used by the multi-PG path, so both PIN screens
                    // report back under one code.
                    fragment.startActivityForResult(intent, 9000);
                }
                break;
            }

        case 200:
            {
                String pinExtra;
                // Uses the same mapping as code 100, kept as the extra's name: 2 gives res_pin,
                // and anything else gives reg_pin.
                if(message.arg1 == 0)
                    pinExtra = "reg_pin";
                else
                if(message.arg1 == 2)
                    pinExtra = "res_pin";
                else
                    pinExtra = "reg_pin";
                fragment.dismissProgressDialog();
                Intent intent = new Intent(fragment.getActivity(), SettingMultiPGPinCodeActivity.class);
                if(pinExtra.equals("reg_pin"))
                    intent.putExtra("reg_pin", true);
                else
                if(pinExtra.equals("res_pin"))
                    intent.putExtra("res_pin", true);
                else
                    intent.putExtra("reg_pin", true);
                fragment.startActivityForResult(intent, 9000);
                break;
            }

        case 17:
            if(message.obj != null && (message.obj instanceof ApiResult))
            {
                ApiResult result = (ApiResult)message.obj;
                JSONObject payload = (JSONObject)result.getPayload();
                Gson gson = new Gson();
                Type type = (new PinRegistrationTypeToken(this)).getType();
                HashMap response = (HashMap)gson.fromJson(payload.toString(), type);
                // String.valueOf turns a missing resultCode into "null", which then takes the
                // error branch.
                String resultCode = String.valueOf(response.get("resultCode"));
                if("0".equals(resultCode))
                {
                    String pinRegFlag = (String)response.get("pinRegFlag");
                    String pinStatus = (String)response.get("pinStatus");
                    LogUtil2.info("AddCardPaymentFragment", (new StringBuilder()).append("-- Pin register : ").append(pinRegFlag).toString());
                    LogUtil2.info("AddCardPaymentFragment", (new StringBuilder()).append("-- Pin status : ").append(pinStatus).toString());
                    // Example: a pinRegFlag of "y" or "Y" skips PIN setup and goes on to add the
                    // card, while "N" or null leads to a PIN screen.
                    if("Y".equalsIgnoreCase(pinRegFlag))
                    {
                        fragment.dismissProgressDialog();
                        fragment.onAddCardClicked();
                    } else
                    {
                        Message pinMessage = new Message();
                        // A pinStatus of "02" requests registration (arg1 0); any other status,
                        // null included, requests reset (arg1 2).
                        if("02".equalsIgnoreCase(pinStatus))
                            pinMessage.arg1 = 0;
                        else
                            pinMessage.arg1 = 2;
                        // Company type "03" uses the multi-PG screen, and the reply's pgCode is
                        // stored in the wallet manager before that message is queued.
                        if("03".equals(fragment.selectedCompanyType))
                        {
                            pinMessage.what = 200;
                            String pgCode = (String)response.get("pgCode");
                            fragment.getWalletManager().setPgcodeKey(fragment.getActivity(), pgCode);
                            // The follow-up is queued on this same handler 200 ms later, where
                            // case 200 picks it up.
                            sendMessageDelayed(pinMessage, 200L);
                            break;
                        }
                        pinMessage.what = 100;
                        sendMessageDelayed(pinMessage, 200L);
                    }
                } else
                {
                    fragment.dismissProgressDialog();
                    // This error path passes true to showApiError, while case 273 passes false.
                    fragment.showApiError(result, true);
                    if(DebugConfig.loaded)
                        ToastHelper.showToast(fragment.getActivity(), resultCode, Toast.LENGTH_LONG);
                }
            }
            break;

        case 273: 
            fragment.dismissProgressDialog();
            if(message.obj != null && (message.obj instanceof ApiResult))
            {
                // The empty view is shown only when both views exist and companyItems is null or
                // empty.
                if(fragment.listView != null && fragment.emptyLayout != null && (fragment.companyItems == null || fragment.companyItems.isEmpty()))
                    fragment.showEmptyState();
                fragment.showApiError((ApiResult)message.obj, false);
            }
            break;

        default:
            break;
        }
        // The base handleMessage runs after every case, including unknown codes.
        super.handleMessage(message);
    }

    PinRegistrationHandler(AddCardPaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }
}
