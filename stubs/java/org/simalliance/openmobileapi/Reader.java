/* Stand-in for the Open Mobile API Reader (see SEService): a reader installed by the run. */
package org.simalliance.openmobileapi;

import java.io.IOException;
import java.util.Map;

public class Reader {
    private final SEService service;
    private final String name;
    private final Map<String, Map<String, String>> applets;

    Reader(SEService service, String name, Map<String, Map<String, String>> applets) {
        this.service = service;
        this.name = name;
        this.applets = applets;
    }

    public String getName() {
        return name;
    }

    public SEService getSEService() {
        return service;
    }

    public boolean isSecureElementPresent() {
        return applets != null;
    }

    public Session openSession() throws IOException {
        if (!service.isConnected()) {
            throw new IllegalStateException("service not connected");
        }
        if (applets == null) {
            throw new IOException("secure element not present");
        }
        return new Session(this, applets);
    }
}
