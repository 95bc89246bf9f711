/*
 * Completion callback passed to registerFinger; onComplete does nothing, so finishing registration
 * triggers no further step here.
 */
package unnamed;

class FingerprintEnableCallback implements EnableCallback {
    final FingerprintEnableClickListener listener;

    FingerprintEnableCallback(FingerprintEnableClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
    }
}
