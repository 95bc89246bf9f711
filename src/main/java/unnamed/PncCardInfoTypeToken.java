package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PncCardInfoTypeToken extends TypeToken<HashMap<String, Object>> {
    final PncCardInfoHandler handler;

    PncCardInfoTypeToken(PncCardInfoHandler infoHandler) {
        this.handler = infoHandler;
    }
}
