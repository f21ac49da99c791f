// Stand-in for the device's text utilities.
package com.amazon.ebook.util.text;

public class StringUtil
{
    public static boolean isEmpty(String text)
    {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text)
    {
        return !isEmpty(text);
    }
}
