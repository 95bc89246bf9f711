package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PncCardResultTypeToken extends TypeToken<HashMap<String, Object>> {
    final PncCardResultHandler handler;

    PncCardResultTypeToken(PncCardResultHandler resultHandler) {
        this.handler = resultHandler;
    }
}
