package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.profile.ProfileManager;
import com.amazon.ebook.booklet.reader.sdk.StubReaderSDK;
import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.LastPageRead;
import com.amazon.ebook.booklet.reader.sdk.content.util.State;
import com.amazon.ebook.booklet.reader.sdk.internal.BookStateManager;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The reader app's side for tests: a folder of book files that the content catalog reads, the SDK
 * stand-in, and a YJBookController loaded into it.
 */
public class ReaderFixture extends ExternalResource
{
    public final TemporaryFolder folder = new TemporaryFolder();

    public YJBookController controller;

    public StubReaderSDK sdk;

    @Override
    protected void before() throws Throwable
    {
        folder.create();
        // The catalog looks for books under this folder. after() leaves the property set; the next
        // before() overwrites it.
        System.setProperty("dcm.content.dir", folder.getRoot().getPath());
        controller = new YJBookController();
        sdk = new StubReaderSDK(controller);
        // Must precede create, which reads the book factory through the controller's SDK.
        controller.initSdks(sdk, sdk);
    }

    @Override
    protected void after()
    {
        folder.delete();
    }

    /**
     * Writes the book file name.kfx (name may hold folders): cdeKey is the name, cdeType EBOK, the
     * first position 100, then the given key=value lines.
     */
    public File book(String name, String... properties) throws IOException
    {
        File file = new File(folder.getRoot(), name + ".kfx");
        // The name may hold folders: Shelf.sdr/Novel writes Shelf.sdr/Novel.kfx, so parents are
        // made first.
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file))
        {
            // cdeKey is the file name without .kfx, for example Novel.
            writer.write("cdeKey=" + file.getName().replace(".kfx", "") + "\ncdeType=EBOK\nfirstPosition=100\n");
            for (String property : properties)
            {
                writer.write(property + "\n");
            }
        }
        return file;
    }

    public Book create(File bookFile) throws Exception
    {
        // Each call makes a new Book with a fresh state manager, so it reads saved state from
        // disk.
        return controller.createBook(bookFile.getPath(), new BookStateManager(),
                ProfileManager.getInstance().getActiveProfile());
    }

    public Book open(File bookFile, YJPosition start) throws Exception
    {
        Book book = create(bookFile);
        // Passes only the file name, not the path. A null start lets the controller choose the
        // page.
        controller.openBook(book, bookFile.getName(), start);
        return book;
    }

    public static YJPosition position(String id)
    {
        // Null book is allowed because YJPosition does not keep it.
        return new YJPosition(null, id);
    }

    /** The position id at which the open page starts, as the SDK's navigator answers it. */
    public long pageStart()
    {
        return ((YJPosition) sdk.getNavigator().getViewport().getStart()).getPositionId();
    }

    public void saveLastPageRead(File bookFile, String position) throws Exception
    {
        // A fresh Book is made just to reach its state. save writes the state so later creates
        // read it back.
        State state = create(bookFile).getFrequentState();
        LastPageRead lastPageRead = new LastPageRead(sdk.getBookFactory());
        lastPageRead.setPosition(position);
        state.add(lastPageRead);
        state.save();
    }

    public String lastPageRead(File bookFile) throws Exception
    {
        LastPageRead lastPageRead = create(bookFile).getLastPageRead();
        // Null when no last page read has been stored.
        return lastPageRead == null ? null : lastPageRead.getPosition().serialize();
    }
}
