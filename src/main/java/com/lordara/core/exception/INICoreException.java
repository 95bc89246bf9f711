package com.lordara.core.exception;

public class INICoreException extends Exception
{
	private String errorCode = "CE_1100";

    /**	오류 상세 메시지
     */
    private String errorMessage = null;


    /**
     * Default constructor.
     */
    public INICoreException()
    {
        super();
    }

    /**
    * Creates a new INICoreException using information from the specified
    * exception.
    *
    * @param e nested exception
    */

    public INICoreException(Exception e)
    {
        super(e);
    }

    /**
    * Creates a new INICoreException with a detailed message.
    *
    * @param message the detail message about this exception
    */
    public INICoreException(String message)
    {
        super(message);
    }

}
