// Stand-in for the reader's argument checks.
package com.amazon.ebook.booklet.reader.utils;

public class Validate
{
    public static void notNull(Object value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("value is null");
        }
    }

    public static void notEmpty(String value)
    {
        if (value == null || value.isEmpty())
        {
            throw new IllegalArgumentException("value is empty");
        }
    }
}
