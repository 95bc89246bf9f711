package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.WalletApplication;

import org.json.JSONObject;

/**
 * Result of the CLO mapping-id request made at login: a "0" result stores the mapping id (the
 * CLO user id the token requests use) and goes on to fetch the CLO token.
 */
final class CloRegisterHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 17 || !(msg.obj instanceof ApiResult)) {
            LogUtil2.debug("CLO", "CloRegisterHandler : HTTP_ERROR");
            return;
        }
        try {
            Object payload = ((ApiResult) msg.obj).getPayload();
            if (!(payload instanceof JSONObject)) {
                return;
            }
            JSONObject json = (JSONObject) payload;
            String mappingId = json.optString("mappingId", "");
            if (!"0".equals(json.optString("resultCode")) || mappingId.length() == 0) {
                LogUtil2.debug("CLO", "CloRegisterHandler : resultCode is not 0");
                return;
            }
            WalletApplication app = WalletApplication.getInstance();
            SecureKeyStore.getInstance(app).setCachedValue1(app, mappingId);
            WalletProperties.getInstance().setCloMappingId(app, mappingId);
            CloManager.getInstance().getToken(app, LoginState.tokenHandler);
        } catch (Exception e) {
            LogUtil2.debug("CLO", "CloRegisterHandler : " + e.getMessage());
        }
    }
}
