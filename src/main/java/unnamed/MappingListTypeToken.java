/*
 * Gson type token for a collection of string-keyed maps, used to turn the IDBindings array into
 * binding maps.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.HashMap;

class MappingListTypeToken extends TypeToken<Collection<HashMap<String, Object>>>
{

    final MappingResponseHandler context;

    MappingListTypeToken(MappingResponseHandler mapping) {
        this.context = mapping;
    }

}
