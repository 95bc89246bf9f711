/*
 * Drives a three-request handshake on the owner's looper. A what of 115 with object "0" and a
 * ready key sends the client phase. After that, each reply is routed by masking its code with
 * owner.handshakeStep, which is set to 116, 117 and 118 just before the client, server and
 * finalization requests. Each reply's phaseData is passed through CryptoUtils and sent as the next
 * request's query parameter. A final resultCode of "0" marks the owner verified and sends the
 * sign-in request. A missing payload, a failed resultCode or a null crypto result shows an API
 * error.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

class HandshakeHandler extends Handler {
    final LoginState owner;

    HandshakeHandler(LoginState s, Looper looper) {
        super(looper);
        owner = s;
    }

    public void handleMessage(Message msg) {
        if (!owner.loginStarted) return;

        if (msg.what == 115) {
            // If the object is not "0" or the key is not ready, the message is dropped and no
            // error is shown.
            if (msg.obj != null && msg.obj.equals("0") && CryptoUtils.isKeyReady(LoginState.context)) {
                byte[] handshakeRequest = CryptoUtils.createPhaseRequest();
                if (handshakeRequest != null) {
                    ApiRequest req = new ApiRequest("/app/handshake/client", HttpMethod.POST);
                    // new String(byte[]) decodes the phase bytes with the platform default
                    // charset.
                    req.addQueryParam("phaseData", new String(handshakeRequest));
                    req.setRetryCount(8308);
                    req.setSslEnabled(true);
                    req.setKeepAlive(false);

                    // handshakeStep is set before the request starts, so the reply is masked
                    // against the step that produced it.
                    owner.handshakeStep = 116;
                    NetworkManager.startRequest(owner.handshakeHandler, LoginState.context, req);
                } else {
                    BaseActivity.getCurrentActivity().showNetworkError((String) msg.obj, owner.isLoginActivity());
                }
            }
            return;
        }

        ApiResult result = (ApiResult) msg.obj;
        // A missing result is shown as a network error with an empty code.
        if (result == null) {
            BaseActivity.getCurrentActivity().showNetworkError("", owner.isLoginActivity());
            return;
        }

        // handshake runs client -> server -> finalization; handshakeStep holds the expected reply
        int step = result.getCode() & owner.handshakeStep;

        JSONObject payload = (JSONObject) result.getPayload();
        // Parsing needs the JSON payload, so a reply without one goes straight to the error
        // display.
        if (payload == null) {
            BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
            return;
        }

        Gson gson = new Gson();
        Type typeOfHashMap = new HandshakeMapType(this).getType();
        HashMap resultMap = (HashMap) gson.fromJson(payload.toString(), typeOfHashMap);

        // The mask only keeps bits present in both values. With handshakeStep 117 and code 117,
        // 117 & 117 = 117 selects the server branch. With handshakeStep 117 and code 116, 116 &
        // 117 = 116 selects the client branch instead.
        switch (step) {
            case 116:
                // resultCode must be present, since toString() on a missing key throws. phaseData
                // is required as well before decryption is tried.
                if (resultMap.get("resultCode").toString().equals("0") && resultMap.get("phaseData") != null) {
                    // The server's phaseData is decrypted here. Its bytes come from getBytes() in
                    // the default charset.
                    byte[] phaseData = CryptoUtils.decryptPhaseResponse(resultMap.get("phaseData").toString().getBytes());
                    if (phaseData != null) {
                        ApiRequest request = new ApiRequest("/app/handshake/server", HttpMethod.POST);
                        request.addQueryParam("phaseData", new String(phaseData));
                        request.setRetryCount(8309);
                        request.setSslEnabled(true);
                        request.setKeepAlive(false);

                        owner.handshakeStep = 117;
                        NetworkManager.startRequest(owner.handshakeHandler, LoginState.context, request);
                    } else {
                        BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
                    }
                } else {
                    BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
                }
                break;

            case 117:
                if (resultMap.get("resultCode").toString().equals("0")) {
                    String phaseDataFromResponse = null;
                    if (resultMap.get("phaseData") != null) {
                        phaseDataFromResponse = resultMap.get("phaseData").toString();
                    }

                    if (phaseDataFromResponse != null) {
                        // Unlike the client step, this step encrypts the server's phaseData to
                        // build the finalization parameter.
                        byte[] finalPayload = CryptoUtils.encryptPhaseRequest(phaseDataFromResponse.getBytes());
                        if (finalPayload != null) {
                            ApiRequest finalRequest = new ApiRequest("/app/handshake/finalization", HttpMethod.POST);
                            finalRequest.addQueryParam("phaseData", new String(finalPayload));
                            finalRequest.setRetryCount(8310);
                            finalRequest.setSslEnabled(true);
                            finalRequest.setKeepAlive(false);

                            owner.handshakeStep = 118;
                            NetworkManager.startRequest(owner.handshakeHandler, LoginState.context, finalRequest);
                        } else {
                            BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
                        }
                    } else {
                        BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
                    }
                } else {
                    BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
                }
                break;

            case 118:
                // Only a non-null resultCode is required here. loginState becomes 13 whatever its
                // value, but only "0" sets verifyOk and sends the sign-in request.
                if (resultMap.get("resultCode") != null) {
                    String resultCode = resultMap.get("resultCode").toString();
                    owner.loginState = 13;
                    // A final code other than "0" shows no error and sends no further request.
                    if (resultCode.equals("0")) {
                        owner.verifyOk = true;
                        owner.sendSignInRequest();
                    }
                } else {
                    BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
                }
                break;

            // Any masked value outside 116 to 118 is shown as an API error, including 0 when the
            // code shares no bits with handshakeStep.
            default:
                BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
                break;
        }
    }
}
