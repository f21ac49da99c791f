// Stand-in for the reader SDK's book info. The native container parser is not rebuilt: a book
// file here is a properties text whose keys answer these calls.
package com.amazon.ebook.booklet.reader.sdk.content;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class BookInfo
{
    private final Properties properties = new Properties();

    public BookInfo(File bookFile) throws IOException
    {
        try (Reader reader = new FileReader(bookFile))
        {
            properties.load(reader);
        }
    }

    private boolean flag(String key)
    {
        return Boolean.parseBoolean(properties.getProperty(key));
    }

    public String getCdeKey()
    {
        return properties.getProperty("cdeKey");
    }

    public String getCdeType()
    {
        return properties.getProperty("cdeType");
    }

    public String getASIN()
    {
        return properties.getProperty("asin");
    }

    /**
     * With baseOnly, only the language part of a tag such as "ja-JP" is given.
     */
    public String getLanguage(boolean baseOnly)
    {
        String language = properties.getProperty("language", "en");
        return baseOnly ? language.split("-")[0] : language;
    }

    public boolean isFixedFormat()
    {
        return flag("fixedFormat");
    }

    public int getFixedLayoutType()
    {
        return Integer.parseInt(properties.getProperty("fixedLayoutType", "0"));
    }

    public boolean isFixedLayout()
    {
        return getFixedLayoutType() != 0;
    }

    public boolean hasPublisherLineSpacing()
    {
        return flag("publisherLineSpacing");
    }

    public boolean isIndicLanguage()
    {
        return flag("indic");
    }

    public boolean isVertical()
    {
        return flag("vertical");
    }

    public boolean isRightToLeft()
    {
        return flag("rightToLeft");
    }

    public String getFirstPosition()
    {
        return properties.getProperty("firstPosition", "0");
    }
}
