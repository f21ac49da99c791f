// Stand-in for the reader SDK's BookException: a book that cannot be opened or read.
package com.amazon.ebook.booklet.reader.sdk;

public class BookException extends Exception
{
    public BookException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
