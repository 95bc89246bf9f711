/*
 * When a dialog button is pressed, asks NiceAppCardUtils to add a card using the wallet manager's
 * user mapping key and the chosen company's code.
 */
package unnamed;

import android.content.DialogInterface;

class CardRegisterClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final AddCardPaymentFragment fragment;
    final CompanyInfo item;

    public void onClick(DialogInterface dialog, int which)
    {
        NiceAppCardUtils.addCard(fragment.getActivity(), fragment.getWalletManager().getUserMappingKey(fragment.getActivity()), item.getCompanyCode());
    }

    CardRegisterClickListener(AddCardPaymentFragment fragment, CompanyInfo item)
    {
        this.fragment = fragment;
        this.item = item;
    }
}
