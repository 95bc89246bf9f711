/*
 * Issues a GET to "/brabera/skins" through NetworkManager; the response goes to a SkinFetchHandler
 * that stores skin ids using this context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

class SkinFetcher {
    private Handler handler = new SkinFetchHandler(this);
    Context context = null;

    SkinFetcher(Context context) {
        this.context = context;
    }

    public void fetchSkins() {
        ApiRequest request = new ApiRequest("/brabera/skins", HttpMethod.GET);
        NetworkManager.startRequest(this.handler, this.context, request);
    }
}
