// Stand-in for the reader SDK's PositionFactory: reads a serialized position of a book.
package com.amazon.ebook.booklet.reader.sdk.content;

public interface PositionFactory
{
    Position createPosition(String serialized, Book book);
}
