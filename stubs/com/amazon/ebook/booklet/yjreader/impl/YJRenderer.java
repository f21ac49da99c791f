// Stand-in for the Java face of the native YJ renderer: a page holds a fixed run of positions,
// rendering for the cache answers the position its parameters name and keeps a cache of the book.
package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.Position;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Element;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Viewport;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class YJRenderer
{
    private static final int PAGE_POSITIONS = 10;

    private static final int LINE_POSITIONS = 5;

    public static boolean renderingDisabled = false;

    public static final Set<String> bookCaches = Collections.synchronizedSet(new HashSet<String>());

    public static final List<String> loadedFiles = new CopyOnWriteArrayList<String>();

    public static String renderForCache(String paramsString) throws IOException
    {
        Properties params = new Properties();
        params.load(new StringReader(paramsString));
        bookCaches.add(params.getProperty(YJBookConstants.KEY_BOOK_PATH));
        return params.getProperty(YJBookConstants.KEY_POSITION, "");
    }

    public static void loadFile(String path)
    {
        loadedFiles.add(path);
    }

    public static boolean deleteBookCache(String bookZipPath)
    {
        return bookCaches.remove(bookZipPath);
    }

    public static Viewport layoutPage(Book book, Position start)
    {
        Element[] elements = new Element[PAGE_POSITIONS];
        long first = ((YJPosition) start).getPositionId();
        for (int i = 0; i < PAGE_POSITIONS; i++)
        {
            int line = i / LINE_POSITIONS;
            elements[i] = new Element(new YJPosition((YJBook) book, Long.toString(first + i)),
                    new Rectangle((i % LINE_POSITIONS) * 100, line * 40, 100, 40), line);
        }
        return new Viewport(elements);
    }
}
