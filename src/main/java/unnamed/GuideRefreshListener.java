/*
 * Passes a touch on the intro overlay to restartIntro2, which dismisses the overlay if one was
 * shown.
 */
package unnamed;

class GuideRefreshListener implements CardListener {

    final AddEseBankAppListFragment fragment;

    GuideRefreshListener(AddEseBankAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPopupTouched() {
        fragment.restartIntro2();
    }
}
