package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HistoryErrorType extends TypeToken<HashMap<String, Object>> {
	final PaymentHistoryErrorHandler handler;

	HistoryErrorType(PaymentHistoryErrorHandler handler) {
		this.handler = handler;
	}
}
