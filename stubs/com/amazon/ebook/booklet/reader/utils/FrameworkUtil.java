// Stand-in for the reader's framework utilities: the device's screen size.
package com.amazon.ebook.booklet.reader.utils;

import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;

import java.awt.Dimension;

public class FrameworkUtil
{
    public static Dimension getScreenSize(ReaderSDK sdk)
    {
        return new Dimension(600, 800);
    }
}
