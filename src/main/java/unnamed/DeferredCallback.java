package unnamed;

import java.util.HashMap;

class DeferredCallback implements ActionListener3 {
    final LoginState owner;
    final String value;
    final HashMap params;

    DeferredCallback(LoginState s, String val, HashMap p) {
        owner = s;
        value = val;
        params = p;
    }
    /**
     * Keeps the value and params so the request runs only when onAction is called.
     */
    public void onAction() {
        owner.handleNoticeAction(value, params);
    }
}
