package unnamed;

import com.sec.android.wallet.v25.common.customview.SlideSwitch;

/**
 * Receives the switch together with the state it reports.
 */
public interface SlideStateListener {
    void onStateChanged(SlideSwitch jBtn, boolean state);
}
