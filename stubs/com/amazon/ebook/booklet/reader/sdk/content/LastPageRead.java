// Stand-in for the reader SDK's LastPageRead: the serialized position a book was last read at.
package com.amazon.ebook.booklet.reader.sdk.content;

import com.amazon.ebook.booklet.reader.sdk.content.util.DataStoreObject;

public class LastPageRead implements DataStoreObject
{
    private final BookFactory bookFactory;

    private final Book book;

    private String position;

    public LastPageRead(BookFactory bookFactory)
    {
        this(bookFactory, null);
    }

    public LastPageRead(BookFactory bookFactory, Book book)
    {
        this.bookFactory = bookFactory;
        this.book = book;
    }

    public Position getPosition()
    {
        return bookFactory.getPositionFactory(book).createPosition(position, book);
    }

    public void setPosition(String position)
    {
        this.position = position;
    }

    public String getKey()
    {
        return "lpr";
    }

    public String getValue()
    {
        return position;
    }
}
