package com.lordara.cryptox;

/**
 * A self test or a check that KS X ISO/IEC 24759 asks for has failed.
 */
public class KSXRuntimeException extends RuntimeException
{
    public KSXRuntimeException(String message)
    {
        super(message);
    }

    public KSXRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
