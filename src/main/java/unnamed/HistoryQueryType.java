package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HistoryQueryType extends TypeToken<HashMap<String, Object>> {
	final PaymentHistoryLoadHandler handler;

	HistoryQueryType(PaymentHistoryLoadHandler handler) {
		this.handler = handler;
	}
}
