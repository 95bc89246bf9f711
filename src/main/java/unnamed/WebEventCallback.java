/*
 * ResultListener given to the stamp data request: it ignores results and forwards each count
 * update to StampManager's int/boolean predicate when one is registered.
 */
package unnamed;

class WebEventCallback implements ResultListener {
  final AppPreferences owner;

  WebEventCallback(AppPreferences owner) {
      this.owner = owner;
  }

  @Override
  public void onResult(String resultCode, String error) {
  }

  @Override
  public void onCount(int count, boolean flag) {
      if (StampManager.getInstance().getIntBooleanPredicate() != null) {
          StampManager.getInstance().getIntBooleanPredicate().matches(count, flag);
      }
  }
}
