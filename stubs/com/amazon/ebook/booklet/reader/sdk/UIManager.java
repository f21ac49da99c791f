// Stand-in for the reader SDK's UI manager: the user's reading settings, with defaults.
package com.amazon.ebook.booklet.reader.sdk;

import com.amazon.ebook.booklet.reader.sdk.ui.provider.ChromeProgressProvider;

public class UIManager
{
    public String fontFace = "serif";

    public int fontSize = 3;

    public int margins = 1;

    public int textAlignment = 0;

    public int lineSpacing = 1;

    private ChromeProgressProvider chromeProgressProvider = new ChromeProgressProvider();

    public void loadSettings()
    {
        // The settings live in this object; there is no settings store to read.
    }

    public String getFontFace()
    {
        return fontFace;
    }

    public int getFontSize()
    {
        return fontSize;
    }

    public int getMargins()
    {
        return margins;
    }

    public int getTextAlignment()
    {
        return textAlignment;
    }

    public int getLineSpacing()
    {
        return lineSpacing;
    }

    public ChromeProgressProvider getChromeProgressProvider()
    {
        return chromeProgressProvider;
    }

    public void setChromeProgressProvider(ChromeProgressProvider chromeProgressProvider)
    {
        this.chromeProgressProvider = chromeProgressProvider;
    }
}
