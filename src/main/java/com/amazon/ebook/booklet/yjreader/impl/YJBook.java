/*
 * Gives the reader a book over the file at bookPath, built by the base class with the SDK's book
 * factory. Its beginning is a YJPosition at the first position the book info reports, and its
 * frequent and rare state files take the .yjs and .yjd extensions.
 */
package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.BookException;
import com.amazon.ebook.booklet.reader.sdk.content.BaseBook;
import com.amazon.ebook.booklet.reader.sdk.content.Position;
import com.amazon.ebook.booklet.reader.sdk.internal.BookStateManager;
import com.amazon.kindle.profile.Profile;

/**
 * A YJ book: the reader's book over the book file, with the YJ beginning and state files.
 */
public class YJBook extends BaseBook
{
    private static final String FREQUENT_STATE_EXTENSION = ".yjs";

    private static final String RARE_STATE_EXTENSION = ".yjd";

    public YJBook(BookStateManager bookStateManager, YJBookController controller, Profile profile, String bookPath)
            throws BookException
    {
        super(bookPath, controller.getReaderSdk().getBookFactory());
    }

    /**
     * The first position is parsed as a decimal id by Long.valueOf, so text that is not a number
     * throws NumberFormatException here.
     */
    public Position getBeginning()
    {
        return new YJPosition(this, getBookInfo().getFirstPosition());
    }

    public String getFrequentStateExtension()
    {
        return FREQUENT_STATE_EXTENSION;
    }

    public String getRareStateExtension()
    {
        return RARE_STATE_EXTENSION;
    }
}
