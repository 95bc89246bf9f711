package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ResultMapType extends TypeToken<HashMap<String, Object>> {
	final PaymentResultHandler2 handler;

	ResultMapType(PaymentResultHandler2 handler) {
		this.handler = handler;
	}
}
