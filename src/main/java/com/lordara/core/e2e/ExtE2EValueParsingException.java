package com.lordara.core.e2e;

/** E2E 값 파싱 과정에서 오류가 발생할 때 발생하는 예외.
 * generate or parse 오류
 */
public class ExtE2EValueParsingException extends Exception
{
    /**
     * Default constructor.
     */
    public ExtE2EValueParsingException()
    {
        super("ExtE2EValueParsingException");
    }

}
