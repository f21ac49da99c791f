// Stand-in for the native YJ reader library's error.
package com.amazon.yjreadersdk;

public class YJReaderSDKException extends Exception
{
    public YJReaderSDKException(String message)
    {
        super(message);
    }
}
