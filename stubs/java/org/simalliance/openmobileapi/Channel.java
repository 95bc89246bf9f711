/*
 * Stand-in for the Open Mobile API Channel (see SEService): a logical channel to one applet of
 * the installed table. A command is answered by its exact entry, else by the longest entry the
 * command starts with (a table may answer by header), else with 6D00 (instruction not supported).
 */
package org.simalliance.openmobileapi;

import java.io.IOException;
import java.util.Map;

public class Channel {
    private final Session session;
    private final Map<String, String> applet;
    private boolean closed = false;

    Channel(Session session, Map<String, String> applet) {
        this.session = session;
        this.applet = applet;
    }

    public Session getSession() {
        return session;
    }

    public byte[] transmit(byte[] command) throws IOException {
        if (closed) {
            throw new IllegalStateException("channel closed");
        }
        if (command == null || command.length < 4) {
            throw new IllegalArgumentException("command too short");
        }
        String apdu = SEService.hex(command);
        String response = null;
        String best = null;
        for (Map.Entry<String, String> entry : applet.entrySet()) {
            String k = entry.getKey().replace(" ", "").toUpperCase();
            if (apdu.startsWith(k) && (best == null || k.length() > best.length())) {
                best = k;
                response = entry.getValue();
            }
        }
        return SEService.bytes(response == null ? "6D00" : response);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
