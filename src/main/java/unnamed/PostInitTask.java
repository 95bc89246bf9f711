/*
 * Background runnable run after a successful init reply. It loads keys from the init map, posts
 * the consent check, then fetches the push registration id, in that order.
 */
package unnamed;

import java.util.HashMap;

class PostInitTask implements Runnable {
    final InitResponseHandler handler;
    final HashMap initResult;

    PostInitTask(InitResponseHandler h, HashMap result) {
        handler = h;
        initResult = result;
    }

    public void run() {
        handler.owner.loadKeys(initResult);
        handler.owner.postConsentCheck();
        handler.owner.fetchPushRegId();
    }
}
