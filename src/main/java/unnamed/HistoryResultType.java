package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HistoryResultType extends TypeToken<HashMap<String, Object>> {
	final PaymentHistoryResultHandler handler;

	HistoryResultType(PaymentHistoryResultHandler handler) {
		this.handler = handler;
	}
}
