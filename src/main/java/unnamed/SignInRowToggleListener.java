/*
 * Click listener for the row around the agree checkbox. It toggles the box, then copies the new
 * state to every terms row and to the next button's enabled state.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

public class SignInRowToggleListener implements android.view.View.OnClickListener {
    final SignInActivity activity;


    public SignInRowToggleListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(SignInActivity.getLoader(activity) != null) {
            // The row click does not toggle the checkbox by itself, so it is inverted here;
            // SignInCheckListener relies on the box's own toggle instead.
            SignInActivity.getAgreeCheckBox(activity).setChecked(!SignInActivity.getAgreeCheckBox(activity).isChecked());
            SignInActivity.getLoader(activity).setAllChecked(SignInActivity.getAgreeCheckBox(activity).isChecked());
            SignInActivity.getNextButton(activity).setEnabled(SignInActivity.getAgreeCheckBox(activity).isChecked());
        }
    }
}
