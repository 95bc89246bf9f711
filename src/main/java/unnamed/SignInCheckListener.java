/*
 * Click listener for the agree checkbox. It copies the box's checked state to every row of the
 * terms adapter and enables the next button only while the box is checked.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

public class SignInCheckListener implements android.view.View.OnClickListener {
    final SignInActivity activity;

    public SignInCheckListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The adapter is set only after TermsLoadTask shows the terms, so clicks before then are
        // ignored.
        if(SignInActivity.getLoader(activity) != null) {
            SignInActivity.getLoader(activity).setAllChecked(SignInActivity.getAgreeCheckBox(activity).isChecked());
            SignInActivity.getNextButton(activity).setEnabled(SignInActivity.getAgreeCheckBox(activity).isChecked());
        }
    }
}
