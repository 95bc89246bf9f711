package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ResultMapTypeToken2 extends TypeToken<HashMap<String, Object>> {
    final ExternalPncResultHandler2 handler;

    ResultMapTypeToken2(ExternalPncResultHandler2 resultHandler) {
        this.handler = resultHandler;
    }
}
