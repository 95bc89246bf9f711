/*
 * Privileged action that opens the verifier's code base as a jar connection and returns its
 * JarFile.
 */
package com.lordara.cryptox;

import java.io.IOException;
import java.net.JarURLConnection;
import java.security.PrivilegedExceptionAction;

class SelfTest$JarVerifier$1 implements PrivilegedExceptionAction {
    private SelfTest$JarVerifier verifier;

    SelfTest$JarVerifier$1(SelfTest$JarVerifier verifier) {
        this.verifier = verifier;
    }

    @Override
    public Object run() throws IOException {
        JarURLConnection connection = (JarURLConnection)SelfTest$JarVerifier.getCodeBase(this.verifier).openConnection();
        // Turning caches off makes getJarFile open a new JarFile instead of reusing a shared
        // cached one.
        connection.setUseCaches(false);
        return connection.getJarFile();
    }
}
