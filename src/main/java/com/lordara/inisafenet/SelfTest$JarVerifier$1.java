/*
 * Privileged action that opens the verifier's location and returns its JarFile; location must be a
 * jar URL or the cast fails, and caching is turned off.
 */
package com.lordara.inisafenet;

import java.io.IOException;
import java.net.JarURLConnection;
import java.security.PrivilegedExceptionAction;

class SelfTest$JarVerifier$1 implements PrivilegedExceptionAction
{
    SelfTest$JarVerifier verifier;
    
    @Override
    public Object run() throws IOException {
        JarURLConnection conn = (JarURLConnection)verifier.location.openConnection();
        conn.setUseCaches(false);
        return conn.getJarFile();
    }
}
