// Stand-in for the reader's language utilities.
package com.amazon.ebook.booklet.reader.utils;

import java.util.Arrays;

public class LanguageUtils
{
    public static boolean isCJK(String language)
    {
        return Arrays.asList("zh", "ja", "ko").contains(language);
    }
}
