// Stand-in for the reader SDK's BookCacher: what a format plug-in hands back to cache a book.
package com.amazon.ebook.booklet.reader.sdk;

import com.amazon.ebook.booklet.reader.sdk.content.Position;

public interface BookCacher
{
    void cacheBook(Position splashPosition);
}
