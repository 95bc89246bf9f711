/*
 * Privileged action that returns the location of the code source of the given class.
 */
package com.lordara.cryptox;

import java.security.PrivilegedAction;

final class SelfTest$1 implements PrivilegedAction {
    private Class targetClass;

    SelfTest$1(Class targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public Object run() {
        return targetClass.getProtectionDomain().getCodeSource().getLocation();
    }
}
