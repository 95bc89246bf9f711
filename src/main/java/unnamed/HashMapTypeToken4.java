/*
 * Captures the HashMap<String, Object> type for Gson when CreditCardSyncWorker parses a reply.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapTypeToken4 extends TypeToken<HashMap<String,Object>>{
final CreditCardSyncWorker worker;
	
	HashMapTypeToken4(CreditCardSyncWorker syncWorker){
		super();
		worker = syncWorker;
	}
}
