// Stand-in for the reader SDK's stored font preferences.
package com.amazon.ebook.booklet.reader.sdk.content;

import com.amazon.ebook.booklet.reader.sdk.content.util.DataStoreObject;

public class FontPreferences implements DataStoreObject
{
    public String getKey()
    {
        return "font.prefs";
    }

    public String getValue()
    {
        return "";
    }
}
