// Stand-in for the reader SDK's content side, which caches books in the background.
package com.amazon.ebook.booklet.reader.sdk;

public interface ReaderContentSDK
{
    void cacheBook(String bookPath);
}
