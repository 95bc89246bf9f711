package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HistoryLoadType extends TypeToken<HashMap<String, Object>> {
	final PaymentHistoryLoadHandler handler;

	HistoryLoadType(PaymentHistoryLoadHandler handler) {
		this.handler = handler;
	}
}
