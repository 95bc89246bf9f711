/* Stand-in for the Open Mobile API Session (see SEService). */
package org.simalliance.openmobileapi;

import java.io.IOException;
import java.util.Map;
import java.util.NoSuchElementException;

public class Session {
    private final Reader reader;
    private final Map<String, Map<String, String>> applets;
    private boolean closed = false;

    Session(Reader reader, Map<String, Map<String, String>> applets) {
        this.reader = reader;
        this.applets = applets;
    }

    public Reader getReader() {
        return reader;
    }

    /**
     * Selects the applet; a secure element without it answers "not found", one enforcing access
     * rules refuses an app no rule names.
     */
    public Channel openLogicalChannel(byte[] aid) throws IOException {
        if (closed) {
            throw new IllegalStateException("session closed");
        }
        if (!SEService.accessAllowed()) {
            throw new SecurityException("Access Control Enforcer: no APDU access rule for this application");
        }
        Map<String, String> applet = null;
        for (Map.Entry<String, Map<String, String>> entry : applets.entrySet()) {
            if (entry.getKey().replace(" ", "").equalsIgnoreCase(SEService.hex(aid))) {
                applet = entry.getValue();
            }
        }
        if (applet == null) {
            throw new NoSuchElementException("applet not found: " + SEService.hex(aid));
        }
        return new Channel(this, applet);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
