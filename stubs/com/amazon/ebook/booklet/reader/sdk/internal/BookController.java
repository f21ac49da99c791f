// Stand-in for the reader SDK's BookController: what the reader app asks of a book format
// plug-in. Loaded fixed-layout data is kept by key.
package com.amazon.ebook.booklet.reader.sdk.internal;

import com.amazon.ebook.booklet.reader.sdk.BookCacher;
import com.amazon.ebook.booklet.reader.sdk.BookException;
import com.amazon.ebook.booklet.reader.sdk.BookNavigator;
import com.amazon.ebook.booklet.reader.sdk.FixedFormatController;
import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;
import com.amazon.ebook.booklet.reader.sdk.action.IFooterDrawActionHandler;
import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.ITableViewer;
import com.amazon.ebook.booklet.reader.sdk.content.Position;
import com.amazon.ebook.booklet.reader.sdk.content.PositionFactory;
import com.amazon.ebook.booklet.reader.sdk.content.annotation.AnnotationProvider;
import com.amazon.ebook.booklet.reader.sdk.content.util.DataStoreObject;
import com.amazon.ebook.booklet.reader.sdk.content.util.State;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Link;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Viewport;
import com.amazon.kindle.profile.Profile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BookController
{
    public final Map<String, DataStoreObject> fixedLayoutData = new HashMap<String, DataStoreObject>();

    protected void loadFixedLayoutData(String key, State state)
    {
        fixedLayoutData.put(key, state.get(key));
    }

    public abstract Book createBook(String bookPath, BookStateManager bookStateManager, Profile profile)
            throws BookException;

    public abstract boolean openBook(Book book, String name, Position startPosition) throws BookException;

    public abstract BookView getBookView();

    public abstract RendererCapabilities getRendererCapabilities(Book book);

    public abstract Book getBook();

    public abstract ScreenImage getScreenImage(Viewport viewport);

    public abstract void onPageTurnStarted();

    public abstract void onPageTurnEnded();

    public abstract void onLayoutChanged();

    public abstract void setSynchronous(boolean synchronous);

    public abstract PositionFactory getPositionFactory();

    public abstract ReaderSDK getReaderSdk();

    public abstract AnnotationProvider getAnnotationProvider();

    public abstract int[] getFontMenuSizes();

    public abstract float[] getFontSizes();

    public abstract int getNumberStyle();

    public abstract BookCacher createBookCache(String key, ReaderSDK sdk);

    public abstract IFooterDrawActionHandler createFooterDrawHandler();

    public abstract void createFootNoteDecorator(Link link);

    public abstract List mergeSearchRects(List searchRect);

    public abstract void addBookFile(boolean checkBookPath, String path);

    public abstract ITableViewer getTableViewer();

    public abstract FixedFormatController getFixedFormatController();

    public abstract String getFixedFormatTag();

    public abstract String getRendererTag();

    public abstract boolean isJustificationAllowed();

    public abstract String[] getSupportedVoucherVersions();

    public abstract BookNavigator getBookNavigator();
}
