package com.lordara.cryptox;

public class NoSuchPaddingException extends javax.crypto.NoSuchPaddingException
{
    public NoSuchPaddingException()
    {
        super();
    }

    public NoSuchPaddingException(String msg)
    {
        super(msg);
    }
}
