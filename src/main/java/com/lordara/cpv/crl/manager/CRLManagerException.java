/*
 * Checked exception for CRL store failures; wrapping an exception reuses its message and records
 * it as cause.
 */
package com.lordara.cpv.crl.manager;

public class CRLManagerException extends Exception {

    Exception cause;
    
    public CRLManagerException(){
        super();
    }

    public CRLManagerException(String msg){
        super(msg);
    }
    
    public CRLManagerException(Exception e){
        super(e.getMessage(), e);
        this.cause = e;
    }
}
