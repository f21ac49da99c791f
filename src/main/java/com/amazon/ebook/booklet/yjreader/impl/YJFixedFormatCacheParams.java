package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;
import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.Position;

/**
 * The caching parameters of a fixed-format book, which add its fixed-layout type; its cache
 * request asks the renderer's cache service to create the cache with them.
 */
public class YJFixedFormatCacheParams extends YJReflowableCacheParams
{
    public YJFixedFormatCacheParams(String bookPath, ReaderSDK readerSdk, Position splashPosition,
            String profileId, Book book, String dataDirectory)
    {
        // The base lines come first, so the book type line follows the data directory line.
        super(bookPath, readerSdk, splashPosition, profileId, dataDirectory);
        int type = book.getBookInfo().getFixedLayoutType();
        // Type 1 maps to manga, 2 to generic fixed format, and any other value to unknown.
        add(YJBookConstants.KEY_BOOK_TYPE, type == 1 ? YJBookConstants.TYPE_MANGA
                : type == 2 ? YJBookConstants.TYPE_GENERIC_FF : YJBookConstants.TYPE_UNKNOWN);
    }

    public String getCacheRequest()
    {
        // The action line leads, then the parameter lines, each ending in a newline.
        return YJBookConstants.ACTION + "=" + YJBookConstants.ACTION_CREATE + "\n" + getParamsString();
    }
}
