package com.lordara.core.ocsp.net;

import java.io.IOException;

/**
 * The server closed a kept-alive connection; the request is sent again on a new connection.
 */
public class ConnectionClosedException extends IOException {

    public ConnectionClosedException() {
        super("connection closed by server");
    }
}
