// Stand-in for the reader's Pinyin language layer service.
package com.amazon.ebook.booklet.reader.languagelayer;

import com.amazon.ebook.booklet.reader.sdk.content.Book;

public interface PinyinLanguageLayer
{
    boolean isEnabledFor(Book book);

    int getSelectionMode();
}
