/*
 * Holds the SDK, a footnote link and the table-of-contents position enclosing the link, all fixed
 * at construction. The controller test expects that position to be the one of the first element on
 * the current page.
 */
package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;
import com.amazon.ebook.booklet.reader.sdk.content.Position;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Link;

/**
 * Decorates a footnote link; the enclosing position may be null.
 */
public class YJFootNoteDecorator
{
    final ReaderSDK sdk;

    final Link link;

    final Position enclosingTocPos;

    public YJFootNoteDecorator(ReaderSDK sdk, Link link, Position enclosingTocPos)
    {
        this.sdk = sdk;
        this.link = link;
        this.enclosingTocPos = enclosingTocPos;
    }
}
