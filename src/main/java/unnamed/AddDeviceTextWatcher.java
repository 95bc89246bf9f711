/*
 * Re-evaluates the add-device options menu after each edit to the watched text; the other two text
 * callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.sec.android.wallet.v25.register.view.activity.AddDeviceActivity;

public class AddDeviceTextWatcher implements TextWatcher {
    final AddDeviceActivity activity;

    public AddDeviceTextWatcher(AddDeviceActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // The platform rebuilds the menu through onPrepareOptionsMenu, so menu items that depend
        // on the current text are refreshed.
        this.activity.invalidateOptionsMenu();
    }
}
