/*
 * Lays out a page through YJRenderer when opened at a position, and keeps the resulting viewport
 * for getViewport until close. Before any openAt, or after close, getViewport returns null.
 */
package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.BookNavigator;
import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.Position;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Viewport;

import java.awt.Dimension;

/**
 * Opens a book's pages through the renderer and keeps the viewport of the page it opened.
 */
public class YJBookNavigator implements BookNavigator
{
    private final Book book;

    private Viewport viewport;

    public YJBookNavigator(Book book, YJBookController controller)
    {
        this.book = book;
    }

    public void openAt(Dimension screenSize, Position start)
    {
        // Each call replaces the viewport kept by an earlier call.
        this.viewport = YJRenderer.layoutPage(book, start);
    }

    public Viewport getViewport()
    {
        return viewport;
    }

    public void close()
    {
        this.viewport = null;
    }
}
