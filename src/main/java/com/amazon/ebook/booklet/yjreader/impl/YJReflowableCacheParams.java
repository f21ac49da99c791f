package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.BookCacheParams;
import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;
import com.amazon.ebook.booklet.reader.sdk.content.Position;

/**
 * The renderer's caching parameters of a reflowable book: a key=value line each for the book
 * path, the splash position, the profile id and the data directory, where given.
 */
public class YJReflowableCacheParams implements BookCacheParams
{
    /**
     * Lines only ever get appended; nothing removes one.
     */
    private final StringBuilder params = new StringBuilder();

    public YJReflowableCacheParams(String bookPath, ReaderSDK readerSdk, Position splashPosition,
            String profileId, String dataDirectory)
    {
        add(YJBookConstants.KEY_BOOK_PATH, bookPath);
        // A null splash position gives a null value, which add leaves out.
        add(YJBookConstants.KEY_POSITION, splashPosition == null ? null : splashPosition.serialize());
        add(YJBookConstants.KEY_PID, profileId);
        add(YJBookConstants.KEY_DATA_DIR, dataDirectory);
    }

    final void add(String key, String value)
    {
        // Lines keep the order of the calls, and a key added twice appears twice.
        if (value != null)
        {
            params.append(key).append('=').append(value).append('\n');
        }
    }

    public String getParamsString()
    {
        return params.toString();
    }
}
