/*
 * Checks what caching a book through the controller's BookCacher does to its saved state. The
 * cached position becomes the last page read, the renderer records the cache by book path, and the
 * book later reopens there. Each test builds its book files with ReaderFixture in a temporary
 * folder.
 */
package com.amazon.ebook.booklet.yjreader.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.ebook.booklet.reader.sdk.BookCacher;

import org.junit.Rule;
import org.junit.Test;

import java.io.File;

public class YJBookCacheTest
{
    @Rule
    public final ReaderFixture fx = new ReaderFixture();

    private BookCacher cache(File book)
    {
        // Each call makes a new cacher for the book's path with the fixture's SDK.
        return fx.controller.createBookCache(book.getPath(), fx.sdk);
    }

    @Test
    public void cachedPositionBecomesTheLastPageReadAndTheBookReopensThere() throws Exception
    {
        File book = fx.book("Cached");
        cache(book).cacheBook(ReaderFixture.position("300"));
        assertEquals("300", fx.lastPageRead(book));
        assertTrue(YJRenderer.bookCaches.contains(book.getPath()));
        // A second cache at 400 replaces the 300 saved by the first, and opening with no start
        // then lands on 400.
        cache(book).cacheBook(ReaderFixture.position("400"));
        assertEquals("400", fx.lastPageRead(book));
        fx.open(book, null);
        assertEquals(400, fx.pageStart());
    }

    @Test
    public void bookInSidecarFolderGetsItsStateBackBesideItAndNoTemporaryFolder() throws Exception
    {
        // The book lies at Shelf.sdr/Novel.kfx. After caching, the Novel.han beside it must be
        // gone and Novel.yjs written in the same folder, with no Novel.sdr folder created there.
        File book = fx.book("Shelf.sdr/Novel");
        File han = new File(book.getParentFile(), "Novel.han");
        han.createNewFile();
        cache(book).cacheBook(ReaderFixture.position("250"));
        assertFalse(new File(book.getParentFile(), "Novel.sdr").exists());
        assertFalse(han.exists());
        assertTrue(new File(book.getParentFile(), "Novel.yjs").exists());
        assertEquals("250", fx.lastPageRead(book));
    }

    @Test
    public void fixedFormatBookKeepsItsLocationWhenTheRendererAnswersZero() throws Exception
    {
        File book = fx.book("Fixed", "fixedFormat=true", "fixedLayoutType=1");
        fx.saveLastPageRead(book, "250");
        // A renderer answer of position 0 leaves the fixed-format book's saved 250 in place, while
        // a nonzero 120 replaces it.
        cache(book).cacheBook(ReaderFixture.position("0"));
        assertEquals("250", fx.lastPageRead(book));
        cache(book).cacheBook(ReaderFixture.position("120"));
        assertEquals("120", fx.lastPageRead(book));
    }
}
