/*
 * Predicate that StampEngine registers with StampManager. It forwards each count and error flag to
 * StampEngine.notifyListeners and always answers false.
 */
package unnamed;

class StampCountErrorCallback implements IntBooleanPredicate {
    final StampEngine stampEngine;

    StampCountErrorCallback(StampEngine stampEngine) {
        this.stampEngine = stampEngine;
    }

    @Override
    public boolean matches(int count, boolean isError) {
        this.stampEngine.notifyListeners(count, isError);
        return false;
    }
}
