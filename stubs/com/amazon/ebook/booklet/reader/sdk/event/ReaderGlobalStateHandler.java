// Stand-in for the reader SDK's handler of the reader's global state.
package com.amazon.ebook.booklet.reader.sdk.event;

import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.util.State;

public interface ReaderGlobalStateHandler
{
    void loadData(State state);

    String getFormatKey(Book book);
}
