/*
 * Wraps one fixed-layout book with its own navigator, made at construction, and
 * getFixedFormatNavigator hands out that same navigator throughout. setInitialPosition opens it at
 * a YJPosition parsed from the given id, sized to the SDK's screen, and close drops its viewport.
 */
package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.BookNavigator;
import com.amazon.ebook.booklet.reader.sdk.FixedFormatController;
import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;
import com.amazon.ebook.booklet.reader.utils.FrameworkUtil;

/**
 * Drives one fixed-layout book through its own navigator.
 */
public class YJFixedFormatController implements FixedFormatController
{
    private final ReaderSDK sdk;

    private final YJBook book;

    private final YJBookNavigator navigator;

    public YJFixedFormatController(ReaderSDK sdk, YJBook book, YJBookController controller)
    {
        this.sdk = sdk;
        this.book = book;
        this.navigator = new YJBookNavigator(book, controller);
    }

    public BookNavigator getFixedFormatNavigator()
    {
        return navigator;
    }

    public void setInitialPosition(String internalId)
    {
        // internalId must be decimal text because YJPosition parses it with Long.valueOf; for
        // example, "120" opens the page at position 120.
        navigator.openAt(FrameworkUtil.getScreenSize(sdk), new YJPosition(book, internalId));
    }

    public void close()
    {
        navigator.close();
    }
}
