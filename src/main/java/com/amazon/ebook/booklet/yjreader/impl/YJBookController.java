/*
 * Opens, drives and closes YJ books for the reader SDK, taking one of two paths per book:
 * fixed-layout books are handed to a lazily created fixed-format controller, while reflowable
 * books get their own navigator, have the UI settings applied to the view, and listen for renderer
 * justification events. The open book, its view, navigator, loaded file list and any swapped-out
 * position manager or progress provider are held in instance fields that openBook sets and
 * closeBook restores or clears. initSdks must run before openBook, and openBook before closeBook,
 * because both paths dereference the SDK, book and view without checks. The controller also
 * supplies font size tables, fixed-layout data keys, renderer capabilities and merged search
 * highlight rectangles.
 */
package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.mobireader.impl.drawing.CoverArtImageFactory;
import com.amazon.ebook.booklet.reader.impl.position.EnhancedPositionManager;
import com.amazon.ebook.booklet.reader.impl.todo.YJFileUtil;
import com.amazon.ebook.booklet.reader.languagelayer.PinyinLanguageLayer;
import com.amazon.ebook.booklet.reader.sdk.BookCacher;
import com.amazon.ebook.booklet.reader.sdk.BookException;
import com.amazon.ebook.booklet.reader.sdk.BookNavigator;
import com.amazon.ebook.booklet.reader.sdk.FixedFormatController;
import com.amazon.ebook.booklet.reader.sdk.ReaderContentSDK;
import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;
import com.amazon.ebook.booklet.reader.sdk.action.IFooterDrawActionHandler;
import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.FontPreferences;
import com.amazon.ebook.booklet.reader.sdk.content.ITableViewer;
import com.amazon.ebook.booklet.reader.sdk.content.LastPageRead;
import com.amazon.ebook.booklet.reader.sdk.content.Position;
import com.amazon.ebook.booklet.reader.sdk.content.PositionFactory;
import com.amazon.ebook.booklet.reader.sdk.content.annotation.AnnotationProvider;
import com.amazon.ebook.booklet.reader.sdk.content.fixedlayout.YJGenericFixedLayoutDataV3Factory;
import com.amazon.ebook.booklet.reader.sdk.content.util.DataStoreFactory;
import com.amazon.ebook.booklet.reader.sdk.content.util.DataStoreObject;
import com.amazon.ebook.booklet.reader.sdk.content.util.State;
import com.amazon.ebook.booklet.reader.sdk.event.ReaderGlobalStateHandler;
import com.amazon.ebook.booklet.reader.sdk.internal.BookController;
import com.amazon.ebook.booklet.reader.sdk.internal.BookStateManager;
import com.amazon.ebook.booklet.reader.sdk.internal.BookView;
import com.amazon.ebook.booklet.reader.sdk.internal.RendererCapabilities;
import com.amazon.ebook.booklet.reader.sdk.internal.ScreenImage;
import com.amazon.ebook.booklet.reader.sdk.position.PositionManager;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Element;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Link;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Viewport;
import com.amazon.ebook.booklet.reader.sdk.ui.provider.ChromeProgressProvider;
import com.amazon.ebook.booklet.reader.utils.FrameworkUtil;
import com.amazon.ebook.booklet.reader.utils.LanguageUtils;
import com.amazon.ebook.booklet.reader.utils.ReaderUtils;
import com.amazon.ebook.booklet.reader.utils.UIUtils;
import com.amazon.ebook.booklet.yjreader.impl.ondemand.OnDemandAssetDownloadManager;
import com.amazon.ebook.util.log.Log;
import com.amazon.kindle.apps.util.FileUtils;
import com.amazon.kindle.profile.Profile;
import com.amazon.kindle.restricted.runtime.Framework;
import com.amazon.kindle.util.lipc.LipcEvent;
import com.amazon.kindle.util.lipc.LipcEventListener;
import com.amazon.kindle.util.lipc.LipcException;
import com.amazon.kindle.util.lipc.LipcService;
import com.amazon.yjreadersdk.BookSecurity;
import com.amazon.yjreadersdk.YJReaderSDKException;
import com.amazon.yjreadersdk.interfaces.IBookSecurity;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Besides the book controller role, this object is registered in initSdks as the data store
 * factory for font preferences and as the global state handler that loads fixed-layout data, and
 * it receives renderer events as a LIPC listener while a reflowable book is open.
 */
public class YJBookController extends BookController implements DataStoreFactory,
        ReaderGlobalStateHandler, LipcEventListener
{

    private static final Log LOG = Log.getLog("YJBookController");

    private YJBook currentBook;

    private YJBookNavigator navigator;

    private YJRendererCapabilities defaultRendererCapabilities;

    /**
     * Maps a fixed-layout type to its renderer capabilities; it is built once on first need in
     * getRendererCapabilities and never rebuilt, so the generic-enabled check made at that moment
     * sticks for the life of the controller.
     */
    private volatile HashMap<Integer, YJFixedLayoutRendererCapabilities> fixedLayoutCapabilitiesByType = null;

    /**
     * Fixed-layout type that selects generic handling: the enhanced position manager in openBook,
     * the generic data key, and the generic capabilities entry; type 1 maps to the manga
     * capabilities instead.
     */
    private static final int genericFormatId = 2;

    private YJBookView bookView;

    private YJPositionFactory positionFactory;

    private YJCoverView coverView;

    private YJFootNoteDecorator footNoteDecorator;

    private ReaderSDK readerSdk;

    private ReaderContentSDK readerContentSdk;

    private CoverArtImageFactory coverArtImageFactory;

    private final AnnotationProvider annotationProvider = new YJLegacyProvider();

    private static final String resourceBundleName = "com.amazon.ebook.booklet.reader.resources.ReaderResources";

    private ITableViewer tableViewer;

    private FixedFormatController fixedFormatController;

    /**
     * Paths already handed to the renderer; openBook rebuilds it from listBookFiles, closeBook
     * empties it, and addBookFile appends to it.
     */
    private List<String> loadedFilePaths;

    /**
     * Starts true and is changed only by a justify event in onLipcEvent, so it keeps the last
     * value received even across books.
     */
    private boolean justificationAllowed = true;

    /**
     * Resolved once from the resource bundle and then reused; the debug ramp readers use its
     * length as the expected entry count.
     */
    private int[] fontMenuSizes;

    /**
     * Only when true do the font size getters try the ramp files before the bundle tables.
     */
    private boolean debug = false;

    private static final String fontRampPath = "/mnt/us/CONTENT_FONT_RAMP";

    private static final String cjkFontRampPath = "/mnt/us/CONTENT_CJK_FONT_RAMP";

    private static final String indicFontRampPath = "/mnt/us/CONTENT_INDIC_FONT_RAMP";

    /**
     * Holds what setPositionManager returned when a generic fixed-layout book was opened;
     * closeBook passes it back to restore the earlier manager.
     */
    private PositionManager positionManager = null;

    /**
     * The chrome progress provider that was replaced on open, or null when nothing was swapped, so
     * closeBook restores only what it took away.
     */
    private ChromeProgressProvider chromeProgressProvider = null;

    /**
     * Only the SDK-independent parts are built here; everything needing the reader SDK waits for
     * initSdks.
     */
    public YJBookController()
    {
        this.defaultRendererCapabilities = new YJRendererCapabilities(this);
        this.positionFactory = new YJPositionFactory();
    }

    @Override
    public Book createBook(String bookPath, BookStateManager bookStateManager, Profile profile)
            throws BookException
    {
        return new YJBook(bookStateManager, this, profile, bookPath);
    }

    @Override
    public boolean openBook(Book book, String name, Position startPosition)
            throws BookException
    {
        // The book and its view are set before the start position is resolved, so later calls in
        // this method can reach them through the fields.
        this.currentBook = (YJBook) book;

        this.bookView = new YJBookView((YJBook) book, this);

        // The start position falls back in order: the caller's position, then the last page read,
        // then the book's beginning, so it is never null past this block.
        Position position = startPosition;
        if (position == null)
        {
            LastPageRead lastPageRead = book.getLastPageRead();
            if (lastPageRead != null)
            {
                position = lastPageRead.getPosition();
            }
        }

        if (position == null)
        {
            position = book.getBeginning();
        }

        // The old fixed-format controller is closed first because getFixedFormatController binds
        // whatever currentBook is at creation time; without this a new fixed-layout book would
        // reuse a controller tied to the previous book.
        closeFixedFormatController();

        if (loadedFilePaths != null)
        {
            loadedFilePaths.clear();
        }
        // The previous list is emptied and then replaced, so addBookFile starts comparing against
        // this book's own files.
        loadedFilePaths = listBookFiles(book.getPath());

        if (this.currentBook.getBookInfo().isFixedLayout())
        {
            // For fixed-layout books the navigator is the fixed-format controller's navigator,
            // cast to the YJ navigator type, and positioning goes through the controller by
            // internal id rather than through openAt.
            this.navigator = (YJBookNavigator) this.getFixedFormatController().getFixedFormatNavigator();
            this.getFixedFormatController().setInitialPosition(position.getInternalId());
            if (this.currentBook.getBookInfo().getFixedLayoutType() == genericFormatId)
            {
                // For the generic type the SDK's position manager is swapped for an enhanced one;
                // the value returned by the swap is kept so closeBook can put it back.
                positionManager = new EnhancedPositionManager(readerSdk);
                positionManager = readerSdk.setPositionManager(positionManager);
                chromeProgressProvider = null;
                // Switch out the progress provider on the chrome UI service, and remember what we switched out, so we can switch it back in if necessary.
                if (readerSdk.getProgressProvider() instanceof ChromeProgressProvider)
                {
                    chromeProgressProvider = readerSdk.getUIManager().getChromeProgressProvider();
                    readerSdk.getUIManager().setChromeProgressProvider((ChromeProgressProvider) readerSdk.getProgressProvider());
                }
            }
        }
        else
        {
            this.navigator = new YJBookNavigator(book, this);

            // Settings are loaded before they are read, then each one is applied to the view
            // before the navigator opens, so the first layout already uses the reader's choices.
            readerSdk.getUIManager().loadSettings();
            bookView.setFont(readerSdk.getUIManager().getFontFace(), true);
            bookView.setMargins(readerSdk.getUIManager().getMargins(), true);
            bookView.setFont(readerSdk.getUIManager().getFontSize(), true);

            PinyinLanguageLayer pinyinLayer = (PinyinLanguageLayer) Framework.getService(PinyinLanguageLayer.class);
            // Selection mode comes from the pinyin layer only when that service exists and is
            // enabled for this book; otherwise mode 1 is used.
            if ((pinyinLayer != null) && pinyinLayer.isEnabledFor(book))
            {
                bookView.setSelectionMode(pinyinLayer.getSelectionMode(), true);
            }
            else
            {
                bookView.setSelectionMode(1, true);
            }
            bookView.setTextAlignment(readerSdk.getUIManager().getTextAlignment(), true);

            // Books that carry their own line spacing keep it; the reader's setting is applied
            // only when the publisher defines none.
            if (!this.currentBook.getBookInfo().hasPublisherLineSpacing())
            {
                bookView.setLineSpacing(readerSdk.getUIManager().getLineSpacing(), true);
            }

            // Opening at the screen size happens last, after every view setting is in place; the
            // LIPC listener is registered only on this reflowable path.
            this.navigator.openAt(FrameworkUtil.getScreenSize(readerSdk), position);
            registerLipcListener();
        }

        return true;
    }

    /**
     * Idempotent: a null controller is skipped, and the field is cleared so the next
     * getFixedFormatController call creates a fresh one.
     */
    private void closeFixedFormatController()
    {
        if (this.fixedFormatController != null)
        {
            this.fixedFormatController.close();
            this.fixedFormatController = null;
        }
    }

    /**
     * This expects openBook to have run first. bookView and currentBook are dereferenced without
     * null checks, so closing twice throws NullPointerException. The table viewer is cleaned up
     * only if one was requested.
     */
    public void closeBook()
    {
        this.bookView.close();
        if (loadedFilePaths != null)
        {
            loadedFilePaths.clear();
        }

        if (this.currentBook.getBookInfo().isFixedLayout())
        {
            // Going through the getter means a controller is created and then closed if none
            // existed yet.
            getFixedFormatController().close();
            if (this.currentBook.getBookInfo().getFixedLayoutType() == genericFormatId)
            {
                // Undoes the swaps made in openBook for the generic type, restoring the chrome
                // provider only when one was replaced.
                readerSdk.setPositionManager(positionManager);
                if (chromeProgressProvider != null)
                {
                    readerSdk.getUIManager().setChromeProgressProvider(chromeProgressProvider);
                }
            }
        }
        else
        {
            this.navigator.close();
        }
        // All per-book references are dropped so a later openBook starts clean; the table viewer
        // is cleaned up only if one was created.
        this.currentBook = null;
        this.navigator = null;
        this.bookView = null;
        this.fixedFormatController = null;
        if (tableViewer != null)
        {
            tableViewer.cleanup();
        }
        this.tableViewer = null;
        // The listener is removed for every book, including fixed-layout ones that never
        // registered; any LIPC failure is only logged.
        unregisterLipcListener();

    }

    public YJBookNavigator getNavigator()
    {
        return this.navigator;
    }

    public void setNavigator(YJBookNavigator navigator)
    {
        this.navigator = navigator;
    }

    /**
     * Must run before openBook, since the open and close paths use readerSdk without null checks;
     * registering here makes the SDK call back into loadData, getFormatKey and
     * createDataStoreObject.
     */
    public void initSdks(ReaderSDK readerSdk, ReaderContentSDK readerContentSdk)
    {
        this.readerSdk = readerSdk;
        readerSdk.getRegistry().registerDataStoreFactory(this);
        readerSdk.getRegistry().registerGlobalStateHandler(this);
        readerSdk.getRegistry().registerFixedLayoutDataFactory(new YJGenericFixedLayoutDataV3Factory());
        this.readerContentSdk = readerContentSdk;
        this.coverView = new YJCoverView(this);
        this.coverArtImageFactory = new CoverArtImageFactory();
        new OnDemandAssetDownloadManager(this);
    }

    @Override
    public void loadData(State state)
    {
        // A null state is logged and ignored; otherwise the type-1 data is always loaded, and the
        // generic data only when generic fixed layout is enabled.
        if (state == null)
        {
            LOG.error("cannot load data from null state");
            return;
        }

        loadFixedLayoutData(getLayoutDataKey(1), state);
        if (ReaderUtils.isGenericFixedLayoutEnabled())
        {
            loadFixedLayoutData(getLayoutDataKey(genericFormatId), state);
        }
    }

    @Override
    public String getFormatKey(Book book)
    {
        // With no book the type-1 key is returned, the same one getLayoutDataKey gives for any
        // type other than the generic one.
        if (book == null)
        {
            return "fixed.layout.data.v3";
        }
        return getLayoutDataKey(book.getBookInfo().getFixedLayoutType());

    }

    /**
     * Only the generic type gets its own key; every other value, for example 0 or 1, maps to the
     * default key.
     */
    private String getLayoutDataKey(int type)
    {
        if (type == genericFormatId)
        {
            return "yjgeneric.fixed.layout.data.v3";
        }
        else
        {
            return "fixed.layout.data.v3";
        }
    }

    @Override
    public BookView getBookView()
    {
        return this.bookView;
    }

    @Override
    public RendererCapabilities getRendererCapabilities(Book book)
    {
        // Reflowable books and a null book share the default capabilities; fixed-layout books get
        // a per-type entry.
        if (book == null || !book.getBookInfo().isFixedLayout())
        {
            return this.defaultRendererCapabilities;
        }
        else
        {
            // This is double-checked lazy creation under the instance lock. The map is filled in
            // before it is published through the volatile field.
            if (fixedLayoutCapabilitiesByType == null)
            {
                synchronized (this)
                {
                    if (fixedLayoutCapabilitiesByType == null)
                    {
                        // Capacity 2 fits the at most two types ever put in the map.
                        HashMap<Integer, YJFixedLayoutRendererCapabilities> capabilitiesByType = new HashMap<Integer, YJFixedLayoutRendererCapabilities>(2);

                        capabilitiesByType.put(1, new YJFFMangaRendererCapabilities(this));
                        if (ReaderUtils.isGenericFixedLayoutEnabled())
                        {
                            capabilitiesByType.put(genericFormatId, new YJFFGenericRendererCapabilities(this));
                        }
                        fixedLayoutCapabilitiesByType = capabilitiesByType;
                    }
                }
            }
            // A type with no entry, such as the generic type when it was disabled at build time,
            // yields null.
            return fixedLayoutCapabilitiesByType.get(book.getBookInfo().getFixedLayoutType());
        }
    }

    @Override
    public Book getBook()
    {
        return this.currentBook;
    }

    @Override
    public ScreenImage getScreenImage(Viewport viewport)
    {
        return null;
    }

    @Override
    public void onPageTurnStarted()
    {
    }

    @Override
    public void onPageTurnEnded()
    {
    }

    @Override
    public void onLayoutChanged()
    {
    }

    @Override
    public void setSynchronous(boolean synchronous)
    {
    }

    @Override
    public PositionFactory getPositionFactory()
    {
        return this.positionFactory;
    }

    @Override
    public ReaderSDK getReaderSdk()
    {
        return this.readerSdk;
    }

    public ReaderContentSDK getReaderContentSdk()
    {
        return this.readerContentSdk;
    }

    @Override
    public AnnotationProvider getAnnotationProvider()
    {
        return this.annotationProvider;
    }

    public YJCoverView getCoverView()
    {
        return this.coverView;
    }

    @Override
    public DataStoreObject createDataStoreObject(Object context)
    {
        // The context is ignored; each call returns a new FontPreferences object, stored under the
        // key from getKey.
        return new FontPreferences();
    }

    @Override
    public String getKey()
    {
        return "font.prefs";
    }

    public HashMap getPreferences()
    {
        return null;
    }

    public void setPreferences(HashMap data)
    {
    }

    @Override
    public int[] getFontMenuSizes()
    {
        if (fontMenuSizes == null)
        {
            // The bundle holds an index table that UIUtils turns into the flat list of menu sizes.
            int[][] indices = (int[][]) ResourceBundle.getBundle(
                    resourceBundleName).getObject("font.menu.size.list");
            fontMenuSizes = UIUtils.resolveFontSizes(indices);
        }
        return this.fontMenuSizes;
    }

    @Override
    public float[] getFontSizes()
    {
        // Indic is checked before CJK, so a book flagged as Indic gets the Indic table whatever
        // its language; with no book or no book info the default table is used.
        if ((currentBook != null) && (currentBook.getBookInfo() != null))
        {
            if (currentBook.getBookInfo().isIndicLanguage())
            {
                return getIndicFontSizes();
            }
            else if (LanguageUtils.isCJK(currentBook.getBookInfo().getLanguage(true)))
            {
                return getCjkFontSizes();
            }
        }
        return getDefaultFontSizes();
    }

    public float[] getDefaultFontSizes()
    {
        if (debug)
        {
            // In debug mode a ramp file is read with as many entries as there are menu sizes; a
            // null or empty result falls back to the bundle table below.
            float[] sizes = ReaderUtils.readFontRamp(fontRampPath, getFontMenuSizes().length);

            if (sizes != null && sizes.length > 0)
            {
                return sizes;
            }
        }

        return (float[]) ResourceBundle.getBundle(
                resourceBundleName).getObject("font.size.mapping");
    }

    public float[] getCjkFontSizes()
    {
        if (debug)
        {
            // Same debug override as getDefaultFontSizes, using the CJK ramp file and CJK table.
            float[] sizes = ReaderUtils.readFontRamp(cjkFontRampPath, getFontMenuSizes().length);

            if (sizes != null && sizes.length > 0)
            {
                return sizes;
            }
        }

        return (float[]) ResourceBundle.getBundle(
                resourceBundleName).getObject("font.size.mapping.cjk");
    }

    public float[] getIndicFontSizes()
    {
        if (debug)
        {
            // Same debug override, using the Indic ramp file and Indic table.
            float[] sizes = ReaderUtils.readFontRamp(indicFontRampPath, getFontMenuSizes().length);

            if (sizes != null && sizes.length > 0)
            {
                return sizes;
            }
        }

        return (float[]) ResourceBundle.getBundle(
                resourceBundleName).getObject("font.size.mapping.indic");
    }

    CoverArtImageFactory getCoverArtFactory()
    {
        return coverArtImageFactory;
    }

    @Override
    public int getNumberStyle()
    {
        return 4;
    }

    @Override
    public BookCacher createBookCache(String key, ReaderSDK sdk)
    {
        return new YJBookCache(key, sdk);
    }

    @Override
    public IFooterDrawActionHandler createFooterDrawHandler()
    {
        return new YJFooterDrawHandler();
    }

    @Override
    public void createFootNoteDecorator(Link link)
    {
        // The decorator gets the position of the first element on the current page; an empty page
        // throws, is logged, and leaves the position null.
        Position enclosingTocPos = null;

        try
        {
            enclosingTocPos = bookView.getCurrentPage().getElements()[0].getPosition();
        }
        catch (ArrayIndexOutOfBoundsException aioobe)
        {
            LOG.warning("Exception while trying to get first element of the page", aioobe);
        }

        // Each call replaces the previous decorator, which getFootNoteDecorator then returns.
        this.footNoteDecorator = new YJFootNoteDecorator(readerSdk, link, enclosingTocPos);
    }

    public YJFootNoteDecorator getFootNoteDecorator()
    {
        return footNoteDecorator;
    }

    @Override
    public List mergeSearchRects(List searchRect)
    {
        // Each input item must be a SearchElement; results with consecutive indices on the same
        // line (lines compared by identity) are unioned into one rectangle, and every break starts
        // a new one, so an empty input gives an empty list.
        List mergedRectList = new ArrayList();
        int rectSize = searchRect.size();
        int prevSearchResultSentenceIndex = -1;
        Rectangle mergedRect = null;
        Element prevSearchResultElement = null;
        Element currentSearchResultElement = null;

        for (int i = 0; i < rectSize; i++)
        {
            SearchElement searchElement = (SearchElement) searchRect.get(i);
            Element el = searchElement.element;
            Rectangle elRect = el.getBounds(0);
            if (prevSearchResultElement == null)
            {
                prevSearchResultSentenceIndex = searchElement.index;
                prevSearchResultElement = el;
                mergedRect = elRect;
            }
            else
            {
                currentSearchResultElement = el;
                // Example: indices 3 and 4 on one line with bounds at x=10 width 5 and x=15 width
                // 5 merge into x=10 width 10; a following index 6 breaks the run, so that
                // rectangle is emitted and index 6 starts its own.
                if (prevSearchResultSentenceIndex + 1 == searchElement.index
                        && prevSearchResultElement.getLine(0) == currentSearchResultElement
                                .getLine(0))
                {
                    // In vertical right-to-left books two results at the same position are not
                    // unioned; the running rectangle is cut to end where the new one starts,
                    // emitted, and replaced.
                    if (this.readerSdk.getCurrentBook().isVertical() && this.readerSdk.getCurrentBook().isRightToLeft()
                        && prevSearchResultElement.getPosition().compareTo(currentSearchResultElement.getPosition()) == 0)
                    {
                        // Example: a running rectangle at x=10 followed by a result at x=30 gets
                        // width 20, keeping its height.
                        mergedRect.setSize(elRect.x - mergedRect.x, mergedRect.height);
                        mergedRectList.add(mergedRect);
                        mergedRect = elRect;
                    }
                    else
                    {
                        mergedRect.add(elRect);
                    }
                }
                else
                {
                    mergedRectList.add(mergedRect);
                    mergedRect = elRect;
                }
                prevSearchResultSentenceIndex = searchElement.index;
                prevSearchResultElement = el;
            }
        }

        // The last open run is never emitted inside the loop, so it is added here.
        if (mergedRect != null)
        {
            mergedRectList.add(mergedRect);
        }
        return mergedRectList;
    }

    public List listBookFiles(String bookPath)
    {
        // Order is the book file, then the DMP and YJH side files, each only if it exists, then
        // every resource path without an existence check.
        List filePaths = new ArrayList();
        if (FileUtils.fileExists(bookPath))
        {
            filePaths.add(bookPath);
        }
        File bookFile = new File(bookPath);
        String dmpPath = YJFileUtil.getDmpPath(bookFile);
        if (FileUtils.fileExists(dmpPath))
        {
            filePaths.add(dmpPath);
        }
        String yjhPath = YJFileUtil.getYjhPath(bookFile);
        if (FileUtils.fileExists(yjhPath))
        {
            filePaths.add(yjhPath);
        }
        filePaths.addAll(YJFileUtil.getResourcePaths(bookFile));
        return filePaths;
    }

    @Override
    public synchronized void addBookFile(boolean checkBookPath, String path)
    {
        // Setting checkBookPath forces a reload even of a listed path, and then throws if the list
        // is null.
        boolean pathNotListed = loadedFilePaths != null && !loadedFilePaths.contains(path);
        if (pathNotListed || checkBookPath)
        {
            loadedFilePaths.add(path);
            // The list is updated before the renderer load, and the method is synchronized so
            // concurrent adds do not interleave on the list.
            YJRenderer.loadFile(path);
        }
    }

    @Override
    public synchronized ITableViewer getTableViewer()
    {
        // Created on first request and reused until closeBook cleans it up and drops it.
        if (tableViewer == null)
        {
            tableViewer = new YJTableViewer(getReaderSdk());
        }
        return tableViewer;
    }

    @Override
    public FixedFormatController getFixedFormatController()
    {
        // Created on demand with the current book; it stays bound to that book until closed, which
        // is why openBook closes it before switching books.
        if (fixedFormatController == null)
        {
            fixedFormatController = new YJFixedFormatController(this.readerSdk, this.currentBook, this);
        }
        return fixedFormatController;
    }

    @Override
    public String getFixedFormatTag()
    {
        return YJBookConstants.YJF_PREFIX;
    }

    @Override
    public String getRendererTag()
    {
        return YJBookConstants.YJR_PREFIX;
    }

    @Override
    public boolean isJustificationAllowed()
    {
        return justificationAllowed;
    }

    private void registerLipcListener()
    {
    	try
        {
    		LipcService.getInstance().getDefaultSource().getTarget(YJBookConstants.PACKAGE_YJR).addLipcEventListener(this);
        }
        catch (LipcException e)
        {
            LOG.errorWithDetails(Log.ERROR_ID, new String[] {Integer.toString(e.getErrorCode())}, "Could not register for YJ Renderer events", e);
        }
    }

    private void unregisterLipcListener()
    {
    	try
        {
    		LipcService.getInstance().getDefaultSource().getTarget(YJBookConstants.PACKAGE_YJR).removeLipcEventListener(this);
        }
        catch (LipcException e)
        {
            LOG.errorWithDetails(Log.ERROR_ID, new String[] {Integer.toString(e.getErrorCode())}, "Could not deregister YJ Renderer event listener", e);
        }
    }

    @Override
    public void onLipcEvent(LipcEvent event)
    {
        // Only justify events with at least one argument count; an argument equal to the one
        // constant allows justification and any other value disallows it.
        if ((event.getArgCount() > 0) && YJBookConstants.KEY_YJ_JUSTIFY.equals(event.getEventName())) {
            justificationAllowed = YJBookConstants.VALUE_ONE.equals(event.getArg(0));
            if (Log.isDebugEnabled())
            {
                LOG.debug("FONTMENU onLipcEvent isRenderJustificationAllowed = " + justificationAllowed);
            }
        }
    }

    @Override
    public String[] getSupportedVoucherVersions()
    {
        // Returns null when the native call fails; the native instance is disposed in every case
        // where one was obtained.
        String[] ver = null;
        IBookSecurity nativeBookSecurity = null;
        try
        {
            nativeBookSecurity = BookSecurity.getNativeInstance();
            ver = nativeBookSecurity.getSupportedVoucherVersions();
        }
        catch (YJReaderSDKException e)
        {
            LOG.error("error occurred while fetching supported Voucher versions");
        }
        finally
        {
            if (nativeBookSecurity != null)
                nativeBookSecurity.dispose();
        }

        return ver;
    }

    @Override
    public BookNavigator getBookNavigator()
    {
        // For fixed-layout books this is the fixed-format controller's navigator set in openBook;
        // after closeBook it is null.
        return getNavigator();
    }

}
