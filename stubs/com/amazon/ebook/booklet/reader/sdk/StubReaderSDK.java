// Stand-in for the reader app's SDK, both ReaderSDK and ReaderContentSDK, made with the
// BookController that the reader app loaded.
package com.amazon.ebook.booklet.reader.sdk;

import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.BookFactory;
import com.amazon.ebook.booklet.reader.sdk.internal.BookController;
import com.amazon.ebook.booklet.reader.sdk.position.PositionManager;
import com.amazon.ebook.booklet.reader.sdk.ui.provider.ChromeProgressProvider;
import com.amazon.kindle.restricted.runtime.Framework;

public class StubReaderSDK implements ReaderSDK, ReaderContentSDK
{
    public PositionManager positionManager = new PositionManager();

    public Object progressProvider = new ChromeProgressProvider();

    private final BookController controller;

    private final BookFactory bookFactory;

    private final UIManager uiManager = new UIManager();

    private final Registry registry = new Registry();

    private final Ui ui = new Ui();

    private final ContentView contentView = new ContentView(this);

    public StubReaderSDK(BookController controller)
    {
        this.controller = controller;
        this.bookFactory = new BookFactory(controller);
        Framework.addService(ReaderSDK.class, this);
    }

    public BookFactory getBookFactory()
    {
        return bookFactory;
    }

    public BookFactory getBookManager()
    {
        return getBookFactory();
    }

    public Renderer getRenderer(String bookPath)
    {
        return new Renderer();
    }

    public UIManager getUIManager()
    {
        return uiManager;
    }

    public PositionManager setPositionManager(PositionManager positionManager)
    {
        PositionManager previous = this.positionManager;
        this.positionManager = positionManager;
        return previous;
    }

    public Object getProgressProvider()
    {
        return progressProvider;
    }

    public Registry getRegistry()
    {
        return registry;
    }

    public Book getCurrentBook()
    {
        return controller.getBook();
    }

    public BookNavigator getNavigator()
    {
        return controller.getBookNavigator();
    }

    public Ui getUi()
    {
        return ui;
    }

    public ContentView getContentView()
    {
        return contentView;
    }

    public void cacheBook(String bookPath)
    {
        System.out.println("caching " + bookPath);
        controller.createBookCache(bookPath, this).cacheBook(null);
    }
}
