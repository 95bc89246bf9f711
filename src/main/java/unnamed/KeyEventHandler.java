package unnamed;

import android.view.KeyEvent;

/** Handles key events (MetaKeyState tracks the meta keys from them). */
public interface KeyEventHandler {
    void onKeyEvent(KeyEvent event);
    boolean metaStateMatches(int deviceMetaState, int requestMetaState);
    boolean hasNoModifiers(int metaState);
}
