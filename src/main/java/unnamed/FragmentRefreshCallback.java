/*
 * A card listener that responds to a popup touch by calling restartIntro2 on the payment fragment.
 */
package unnamed;

class FragmentRefreshCallback
    implements CardListener
{

    final AddCardPaymentFragment fragment;

    @Override
    public void onPopupTouched()
    {
        fragment.restartIntro2();
    }

    FragmentRefreshCallback(AddCardPaymentFragment paymentFragment)
    {
        fragment = paymentFragment;
    }
}
