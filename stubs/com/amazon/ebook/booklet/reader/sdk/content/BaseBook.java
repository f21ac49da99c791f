// Stand-in for the reader SDK's book over a book file; a format plug-in supplies the rest. The
// state files are <base name><extension>, in the book's sidecar folder if it exists, else beside it.
package com.amazon.ebook.booklet.reader.sdk.content;

import com.amazon.ebook.booklet.reader.sdk.BookException;
import com.amazon.ebook.booklet.reader.sdk.content.util.InvalidSideCarFileException;
import com.amazon.ebook.booklet.reader.sdk.content.util.State;
import com.amazon.kindle.apps.util.sidecar.SidecarFileUtil;

import java.io.File;
import java.io.IOException;

public abstract class BaseBook implements Book
{
    private final String path;

    private final BookFactory bookFactory;

    private final BookInfo bookInfo;

    protected BaseBook(String path, BookFactory bookFactory) throws BookException
    {
        this.path = path;
        this.bookFactory = bookFactory;
        try
        {
            this.bookInfo = new BookInfo(new File(path));
        }
        catch (IOException e)
        {
            throw new BookException("Cannot read book " + path, e);
        }
    }

    public BookInfo getBookInfo()
    {
        return bookInfo;
    }

    public String getPath()
    {
        return path;
    }

    public boolean isVertical()
    {
        return bookInfo.isVertical();
    }

    public boolean isRightToLeft()
    {
        return bookInfo.isRightToLeft();
    }

    public LastPageRead getLastPageRead()
    {
        try
        {
            return (LastPageRead) getFrequentState().get("lpr");
        }
        catch (InvalidSideCarFileException e)
        {
            return null;
        }
    }

    public State getFrequentState() throws InvalidSideCarFileException
    {
        return new State(stateFile(getFrequentStateExtension()), this, bookFactory);
    }

    public File getRareStateFile()
    {
        return stateFile(getRareStateExtension());
    }

    public void close() throws IOException
    {
    }

    private File stateFile(String extension)
    {
        String sidecar = SidecarFileUtil.getSidecarDirectory(new File(path));
        String base = sidecar.substring(0, sidecar.length() - ".sdr".length());
        if (new File(sidecar).isDirectory())
        {
            base = sidecar + File.separator + new File(base).getName();
        }
        return new File(base + extension);
    }
}
