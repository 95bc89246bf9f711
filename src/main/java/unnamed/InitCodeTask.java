/*
 * Background runnable started from InitResponseHandler. It builds verify data from the comma-split
 * init code with the owner's appProtect helper and passes the resulting bytes to sendVerification.
 */
package unnamed;

class InitCodeTask implements Runnable {
    final InitResponseHandler handler;
    final String[] initCodes;

    InitCodeTask(InitResponseHandler h, String[] codes) {
        handler = h;
        initCodes = codes;
    }

    public void run() {
        try {
            // initCodes[0] is base64-decoded and initCodes[1] must parse as an integer. Fewer than
            // two parts, or a non-numeric second part, throws and no verification is sent.
            byte[] sealedKey = handler.owner.appProtect.buildVerifyData(
                    LoginState.context,
                    handler.owner.appProtect.base64Decode(initCodes[0]),
                    handler.owner.appVersion,
                    Integer.parseInt(initCodes[1]),
                    "phone");
            handler.owner.sendVerification(sealedKey);
        } catch (Exception e) {
        }
    }
}
