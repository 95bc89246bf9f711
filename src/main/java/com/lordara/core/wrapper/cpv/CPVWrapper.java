package com.lordara.core.wrapper.cpv;

/**
 * CPV 모듈 Wrapper.<br><br>
 *
 * <hr>
 */
public class CPVWrapper extends com.lordara.cpv.wrapper.CPVWrapper {
    /**
     * Passes null for both superclass constructor arguments.
     */
    protected CPVWrapper() {
        super (null, null);
    }

}
