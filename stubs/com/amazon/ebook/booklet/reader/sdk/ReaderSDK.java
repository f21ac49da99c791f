// Stand-in for the reader SDK facade that the reader app hands to a format plug-in.
package com.amazon.ebook.booklet.reader.sdk;

import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.BookFactory;
import com.amazon.ebook.booklet.reader.sdk.position.PositionManager;

public interface ReaderSDK
{
    BookFactory getBookFactory();

    BookFactory getBookManager();

    Renderer getRenderer(String bookPath);

    UIManager getUIManager();

    PositionManager setPositionManager(PositionManager positionManager);

    Object getProgressProvider();

    Registry getRegistry();

    Book getCurrentBook();

    BookNavigator getNavigator();

    Ui getUi();

    ContentView getContentView();
}
