package com.lordara.pki.pkcs12;

public class PKCS12Exception extends Exception
{
    public PKCS12Exception(String message)
    {
        super(message);
    }
}
