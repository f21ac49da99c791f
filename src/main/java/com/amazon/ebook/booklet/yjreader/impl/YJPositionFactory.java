/*
 * Turns serialized text back into a position by parsing it as a decimal position id; book must be
 * a YJBook or null, or the cast fails.
 */
package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.Position;
import com.amazon.ebook.booklet.reader.sdk.content.PositionFactory;

public class YJPositionFactory implements PositionFactory
{
    public Position createPosition(String serialized, Book book)
    {
        return new YJPosition((YJBook) book, serialized);
    }
}
