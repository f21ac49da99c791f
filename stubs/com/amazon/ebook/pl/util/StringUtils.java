// Stand-in for the device's other text utilities; answers through StringUtil.
package com.amazon.ebook.pl.util;

import com.amazon.ebook.util.text.StringUtil;

public class StringUtils
{
    public static boolean isEmpty(String text)
    {
        return StringUtil.isEmpty(text);
    }
}
