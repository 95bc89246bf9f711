/*
 * Sync listener that StampEngine registers with StampManager; it only holds the engine.
 */
package unnamed;

class StampSyncProvider implements StampSyncListener {
    final StampEngine stampEngine;

    StampSyncProvider(StampEngine stampEngine) {
        this.stampEngine = stampEngine;
    }
}
