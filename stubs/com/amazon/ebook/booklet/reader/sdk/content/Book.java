// Stand-in for the reader SDK's Book: an open book.
package com.amazon.ebook.booklet.reader.sdk.content;

import com.amazon.ebook.booklet.reader.sdk.content.util.InvalidSideCarFileException;
import com.amazon.ebook.booklet.reader.sdk.content.util.State;

import java.io.File;
import java.io.IOException;

public interface Book
{
    BookInfo getBookInfo();

    default BookInfo getContentInfo()
    {
        return getBookInfo();
    }

    LastPageRead getLastPageRead();

    Position getBeginning();

    String getPath();

    void close() throws IOException;

    State getFrequentState() throws InvalidSideCarFileException;

    String getFrequentStateExtension();

    File getRareStateFile();

    String getRareStateExtension();

    boolean isVertical();

    boolean isRightToLeft();
}
