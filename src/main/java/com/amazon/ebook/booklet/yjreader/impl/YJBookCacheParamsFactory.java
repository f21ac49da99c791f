package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.BookCacheParams;
import com.amazon.ebook.booklet.reader.sdk.CacheParamInvalidException;
import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;
import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.Position;
import com.amazon.ebook.booklet.reader.utils.Validate;
import com.amazon.ebook.util.log.Log;

/**
 * Chooses the cache-parameter type from the book's format. The class holds no state and cannot be
 * instantiated.
 */
public class YJBookCacheParamsFactory
{
    private final static Log LOG = Log.getLogger("YJBookCacheParamsFactory");

    private YJBookCacheParamsFactory()
    {
        // Factory class
    }

    /**
     * Creates a {@link BookCacheParams} object based on book properties.
     * @param bookPath the {@link String} book path.
     * @param readerSdk the {@link ReaderSDK} instance.
     * @param splashPosition the {@link Position} of the splash.
     * @param profileId the profile id.
     * @param existingBook an open book instance.
     * @param dataDirectory the data directory, may be null.
     * @return the {@link BookCacheParams} instance, or null if no book is given.
     * @throws CacheParamInvalidException when the cache parameters are
     * invalid and no correct instance can be created.
     */
    public static BookCacheParams createCacheParams(final String bookPath, 
                                    final ReaderSDK readerSdk, 
                                    final Position splashPosition,
                                    final String profileId, 
                                    final Book existingBook, 
                                    final String dataDirectory) 
        throws CacheParamInvalidException
    {
        // These checks run before the null-book test, so an empty path or a null SDK fails even
        // when no book is given.
        Validate.notNull(readerSdk);
        Validate.notEmpty(bookPath);

        if (existingBook == null) {
            return null;
        }

        if (existingBook.getBookInfo().isFixedFormat()) {
            // Fixed-format params receive the open book. The reflowable params below are built
            // without it.
            return new YJFixedFormatCacheParams(bookPath, readerSdk, splashPosition, profileId, existingBook, dataDirectory);
        }

        return new YJReflowableCacheParams(bookPath, readerSdk, splashPosition, profileId, dataDirectory);
    }

    /**
     * Creates a {@link BookCacheParams} object based on book properties.
     * @param bookPath the {@link String} book path.
     * @param readerSdk the {@link ReaderSDK} instance.
     * @param splashPosition the {@link Position} of the splash.
     * @param profileId the profile id.
     * @param existingBook an open book instance.
     * @return the {@link BookCacheParams} instance, or null if no book is given.
     * @throws CacheParamInvalidException when the cache parameters are
     * invalid and no correct instance can be created.
     */
    public static BookCacheParams createCacheParams(final String bookPath, 
                                    final ReaderSDK readerSdk, 
                                    final Position splashPosition,
                                    final String profileId, 
                                    final Book existingBook) 
        throws CacheParamInvalidException
    {
        // Passes null as the data directory. YJBookCache uses this overload for books whose parent
        // directory is a sidecar directory.
        return createCacheParams(bookPath,
                 readerSdk,
                 splashPosition,
                 profileId,
                 existingBook,
                 null);
    }
}
