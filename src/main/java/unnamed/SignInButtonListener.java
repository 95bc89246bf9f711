/*
 * Handles taps on the sign-in screen's buttons. The next button either sends the terms agreement
 * or requests joining, depending on whether the terms are new. Any other view saves the country
 * stipulation for mobile entry, moves the task to the back and finishes the app.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

public class SignInButtonListener implements android.view.View.OnClickListener {
    final SignInActivity activity;

    public SignInButtonListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both listeners are cleared first, so a second quick tap on either button cannot start
        // the flow twice.
        SignInActivity.getNextButton(activity).setOnClickListener(null);
        SignInActivity.getAgreeButton(activity).setOnClickListener(null);
        // Only the next button takes this branch; every other view passed in leads to the exit
        // path.
        if(view.equals(SignInActivity.getNextButton(activity))) {
            activity.dismissProgress();
            if(SignInActivity.isNewTerms(activity)) {
                SignInActivity.invokeSendAgreement(activity);
            } else {
                activity.requestJoinIn();
            }
        } else {
            // The stipulation is saved only when the activity reports mobile entry; otherwise the
            // app exits without saving it.
            if(SignInActivity.isMobileEntry(activity))
                DeviceUtil.saveCountryStipulation(activity.getApplicationContext(), SignInActivity.getExtras4(activity), true);
            activity.moveTaskToBack(true);
            SignInActivity.invokeFinishApp(activity);
        }
    }
}
