// Stand-in for the reader SDK's InvalidSideCarFileException: a state file that cannot be read.
package com.amazon.ebook.booklet.reader.sdk.content.util;

public class InvalidSideCarFileException extends Exception
{
    public InvalidSideCarFileException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
