package com.lordara.core.e2e;

/** 씨드키 또는 교환키가 발급되지 않았을 때 발생하는 예외.
 */
public class IssueSeedNullPointException extends Exception
{
    /**
     * Default constructor.
     */
    public IssueSeedNullPointException()
    {
        super("IssueSeedNullPointException");
    }

}
