package com.lordara.pkcs.pkcs7;

public class PKCS7Exception extends Exception
{
    public PKCS7Exception()
    {
        super();
    }

    public PKCS7Exception(String message)
    {
        super(message);
    }
}
