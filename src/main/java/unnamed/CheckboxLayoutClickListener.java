package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.sec.android.wallet.v2.register.view.activity.StartActivity;

/** A tap anywhere on the checkbox row of StartActivity's mobile-network warning toggles it. */
public class CheckboxLayoutClickListener implements View.OnClickListener {
    final StartActivity activity;
    final CheckBox checkBox;

    public CheckboxLayoutClickListener(StartActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    public void onClick(View v) {
        checkBox.toggle();
    }
}
