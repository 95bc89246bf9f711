/*
 * Privileged action that returns where targetClass was loaded from; targetClass must be set before
 * run is called.
 */
package com.lordara.inisafenet;

import java.security.PrivilegedAction;

class SelfTest$1 implements PrivilegedAction
{
    Class targetClass;
    
    @Override
    public Object run() {
        return targetClass.getProtectionDomain().getCodeSource().getLocation();
    }
}
