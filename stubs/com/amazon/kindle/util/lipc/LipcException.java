// Stand-in for the device's LIPC error.
package com.amazon.kindle.util.lipc;

public class LipcException extends Exception
{
    private final int errorCode;

    public LipcException(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
