/*
 * When its dialog is dismissed, copies the typed phone number and a carrier code into static
 * overrides on the activity, then starts registration. The radio button chooses the carrier: a
 * checked button gives the first code, and an unchecked one gives the second.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentMobileActivity;

public class MobileCarrierDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final AddCardPaymentMobileActivity activity;
    final RadioButton button;
    final EditText text;

    public MobileCarrierDismissListener(AddCardPaymentMobileActivity addcardpaymentmobileactivity, EditText edittext, RadioButton radiobutton)
    {
        activity = addcardpaymentmobileactivity;
        text = edittext;
        button = radiobutton;
    }

    public void onDismiss(DialogInterface dialoginterface)
    {
        AddCardPaymentMobileActivity.setOverridePhoneNumber(text.getText().toString());
        if(button.isChecked())
            AddCardPaymentMobileActivity.setOverridePhoneCo("SKT");
        else
            AddCardPaymentMobileActivity.setOverridePhoneCo("KT");
        // Called last, so both overrides are already set when registration begins.
        activity.startRegistration();
    }
}
