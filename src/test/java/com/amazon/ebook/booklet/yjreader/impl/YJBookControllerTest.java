/*
 * Exercises YJBookController against the fixture's StubReaderSDK. The tests cover where books open
 * and which view settings they get, and what a generic fixed-layout book swaps into the SDK and
 * restores on close. They also cover registry entries and font ramps, fixed-layout data keys,
 * renderer capabilities, search-rectangle merging, footnotes and table viewers, book file listing
 * and loading, justification events and voucher versions. System properties set by a test are
 * cleared after it.
 */
package com.amazon.ebook.booklet.yjreader.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.amazon.ebook.booklet.reader.impl.position.EnhancedPositionManager;
import com.amazon.ebook.booklet.reader.sdk.Registry;
import com.amazon.ebook.booklet.reader.sdk.content.FontPreferences;
import com.amazon.ebook.booklet.reader.sdk.content.fixedlayout.YJGenericFixedLayoutDataV3Factory;
import com.amazon.ebook.booklet.reader.sdk.content.util.State;
import com.amazon.ebook.booklet.reader.sdk.position.PositionManager;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Element;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Link;
import com.amazon.ebook.booklet.reader.sdk.ui.provider.ChromeProgressProvider;
import com.amazon.kindle.util.lipc.LipcService;
import com.amazon.yjreadersdk.BookSecurity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class YJBookControllerTest
{
    @Rule
    public final ReaderFixture fx = new ReaderFixture();

    @After
    public void clearSettings()
    {
        // These properties are global to the JVM, so clearing them keeps one test's setting from
        // changing another test's results.
        System.clearProperty("reader.genericFixedLayout");
        System.clearProperty("yj.voucherVersions");
    }

    private YJBookView view()
    {
        return (YJBookView) fx.controller.getBookView();
    }

    private static void sendYjr(String name, String... args)
    {
        // Sends an event on the renderer's LIPC target so that the controller's listener sees it
        // as if it came from the renderer.
        LipcService.getInstance().getDefaultSource().getTarget("com.lab126.yjr").sendEvent(name, args);
    }

    @Test
    public void reflowableBookOpensAtStartLastPageReadOrBeginningWithTheUserSettings() throws Exception
    {
        File saved = fx.book("Saved", "publisherLineSpacing=true");
        // With no start given, the saved last page 500 decides where this book opens.
        fx.saveLastPageRead(saved, "500");
        // The UI manager's font face and size are what the view should receive on open.
        fx.sdk.getUIManager().fontFace = "sans";
        fx.sdk.getUIManager().fontSize = 6;
        fx.open(saved, null);
        assertEquals(500, fx.pageStart());
        assertEquals(500L, (long) ((YJPosition) fx.controller.getBookNavigator().getViewport().getStart()).getPositionId());
        assertEquals("sans", view().settings.get("fontFace"));
        assertEquals(6, view().settings.get("fontSize"));
        assertEquals(1, view().settings.get("selectionMode"));
        // This book asks for publisher line spacing, so the view gets no lineSpacing setting; the
        // fresh book below, without that flag, gets 1.
        assertFalse(view().settings.containsKey("lineSpacing"));
        fx.controller.closeBook();

        // An explicit start of 700 overrides the saved 500.
        fx.open(saved, ReaderFixture.position("700"));
        assertEquals(700, fx.pageStart());
        fx.controller.closeBook();

        // With neither saved state nor a start, the page begins at the fixture's firstPosition of
        // 100.
        fx.open(fx.book("Fresh"), null);
        assertEquals(100, fx.pageStart());
        assertEquals(1, view().settings.get("lineSpacing"));
    }

    @Test
    public void closingWithoutTableViewerStopsRendererEvents() throws Exception
    {
        fx.open(fx.book("Plain"), null);
        fx.controller.closeBook();
        // After close, a yjJustify event with 0 must leave justification allowed, which shows the
        // controller stopped listening, and the book is released.
        sendYjr("yjJustify", "0");
        assertTrue(fx.controller.isJustificationAllowed());
        assertNull(fx.controller.getBook());
    }

    @Test
    public void genericFixedLayoutSwapsPositionManagerAndProgressProviderUntilClose() throws Exception
    {
        // Keeps the SDK's originals so the test can check that close restores these exact objects.
        PositionManager previousManager = fx.sdk.positionManager;
        ChromeProgressProvider previousProvider = fx.sdk.getUIManager().getChromeProgressProvider();
        File comic = fx.book("Comic", "fixedLayoutType=2");
        fx.saveLastPageRead(comic, "300");
        fx.open(comic, null);
        assertEquals(300, fx.pageStart());
        // While the type-2 book is open, the SDK uses an EnhancedPositionManager and the UI takes
        // its progress provider from the SDK.
        assertTrue(fx.sdk.positionManager instanceof EnhancedPositionManager);
        assertSame(fx.sdk.progressProvider, fx.sdk.getUIManager().getChromeProgressProvider());
        fx.controller.closeBook();
        assertSame(previousManager, fx.sdk.positionManager);
        assertSame(previousProvider, fx.sdk.getUIManager().getChromeProgressProvider());

        // A type-1 book opens at its first position of 100 and leaves the position manager
        // unswapped, so the swap happens only for type 2.
        fx.open(fx.book("Manga", "fixedLayoutType=1"), null);
        assertEquals(100, fx.pageStart());
        assertSame(previousManager, fx.sdk.positionManager);
    }

    @Test
    public void initSdksRegistersTheControllerAndFontRampsFollowTheBookLanguage() throws Exception
    {
        Registry registry = fx.sdk.getRegistry();
        // The controller itself is registered both as the data store factory for font preferences,
        // under the key font.prefs, and as the global state handler.
        assertSame(fx.controller, registry.dataStoreFactory);
        assertEquals("font.prefs", registry.dataStoreFactory.getKey());
        assertTrue(registry.dataStoreFactory.createDataStoreObject(null) instanceof FontPreferences);
        assertSame(fx.controller, registry.globalStateHandler);
        assertTrue(registry.fixedLayoutDataFactory instanceof YJGenericFixedLayoutDataV3Factory);

        // The font menu offers sizes 0 to 7, and every call returns the same array.
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7}, fx.controller.getFontMenuSizes());
        assertSame(fx.controller.getFontMenuSizes(), fx.controller.getFontMenuSizes());

        ResourceBundle resources = ResourceBundle.getBundle("com.amazon.ebook.booklet.reader.resources.ReaderResources");
        // Ramps are compared by identity with the resource bundle's objects. The default mapping
        // applies with no book open and for en-GB, and the cjk mapping for ja-JP. The indic
        // mapping applies when the book sets indic, even with a ja language.
        assertSame(resources.getObject("font.size.mapping"), fx.controller.getFontSizes());
        fx.open(fx.book("Japanese", "language=ja-JP"), null);
        assertSame(resources.getObject("font.size.mapping.cjk"), fx.controller.getFontSizes());
        fx.controller.closeBook();
        fx.open(fx.book("Hindi", "language=ja", "indic=true"), null);
        assertSame(resources.getObject("font.size.mapping.indic"), fx.controller.getFontSizes());
        fx.controller.closeBook();
        fx.open(fx.book("English", "language=en-GB"), null);
        assertSame(resources.getObject("font.size.mapping"), fx.controller.getFontSizes());
    }

    @Test
    public void fixedLayoutDataAndFormatKeysFollowTheGenericSetting() throws Exception
    {
        // A global state in the temporary folder. loadData puts the plain v3 key into
        // fixedLayoutData, and adds the generic v3 key only once reader.genericFixedLayout is
        // true.
        State state = new State(new File(fx.folder.getRoot(), "global"), null, null);
        fx.controller.loadData(state);
        assertTrue(fx.controller.fixedLayoutData.containsKey("fixed.layout.data.v3"));
        assertFalse(fx.controller.fixedLayoutData.containsKey("yjgeneric.fixed.layout.data.v3"));
        System.setProperty("reader.genericFixedLayout", "true");
        fx.controller.loadData(state);
        assertTrue(fx.controller.fixedLayoutData.containsKey("yjgeneric.fixed.layout.data.v3"));
        // loadData with a null state must not throw.
        fx.controller.loadData(null);

        // The plain v3 key is used for no book and for type 1, the generic key for type 2.
        assertEquals("fixed.layout.data.v3", fx.controller.getFormatKey(null));
        assertEquals("fixed.layout.data.v3", fx.controller.getFormatKey(fx.create(fx.book("Type1", "fixedLayoutType=1"))));
        assertEquals("yjgeneric.fixed.layout.data.v3", fx.controller.getFormatKey(fx.create(fx.book("Type2", "fixedLayoutType=2"))));
    }

    @Test
    public void rendererCapabilitiesByKindOfBook() throws Exception
    {
        // A fresh controller, not set up through initSdks and with the generic setting unset,
        // answers null even for a type-2 book.
        YJBookController disabled = new YJBookController();
        assertNull(disabled.getRendererCapabilities(fx.create(fx.book("Generic", "fixedLayoutType=2"))));

        System.setProperty("reader.genericFixedLayout", "true");
        // With the setting on, reflowable capabilities are exactly YJRendererCapabilities, and one
        // object is returned for both null and a plain book. Types 1 and 2 get the manga and
        // generic subclasses.
        Object reflowable = fx.controller.getRendererCapabilities(null);
        assertSame(YJRendererCapabilities.class, reflowable.getClass());
        assertSame(reflowable, fx.controller.getRendererCapabilities(fx.create(fx.book("Novel"))));
        assertTrue(fx.controller.getRendererCapabilities(fx.create(fx.book("Manga", "fixedLayoutType=1")))
                instanceof YJFFMangaRendererCapabilities);
        assertTrue(fx.controller.getRendererCapabilities(fx.create(fx.book("Generic", "fixedLayoutType=2")))
                instanceof YJFFGenericRendererCapabilities);
    }

    @Test
    public void searchHitsMergeOnOneLineAndFootnotesAndTablesFollowThePage() throws Exception
    {
        fx.open(fx.book("Search"), null);
        Element[] page = view().getCurrentPage().getElements();
        // The hits are page elements 0, 1, 2 and 5, with sentence indexes 3, 4, 9 and 10.
        List<SearchElement> hits = Arrays.asList(new SearchElement(page[0], 3), new SearchElement(page[1], 4),
                new SearchElement(page[2], 9), new SearchElement(page[5], 10));
        // Four hits give three rectangles, two on the line at y 0 and one at y 40, so hits on one
        // line can share a rectangle; an empty list gives none.
        assertEquals(Arrays.asList(new Rectangle(0, 0, 200, 40), new Rectangle(200, 0, 100, 40),
                new Rectangle(0, 40, 100, 40)), fx.controller.mergeSearchRects(hits));
        assertTrue(fx.controller.mergeSearchRects(new ArrayList()).isEmpty());

        // The decorator takes its enclosing position from the first element of the current page.
        fx.controller.createFootNoteDecorator(new Link());
        assertSame(page[0].getPosition(), fx.controller.getFootNoteDecorator().enclosingTocPos);

        // getTableViewer returns the same viewer until close, and closing the book leaves the
        // viewer's sdk null, as its cleanup does.
        YJTableViewer viewer = (YJTableViewer) fx.controller.getTableViewer();
        assertSame(viewer, fx.controller.getTableViewer());
        fx.controller.closeBook();
        assertNull(viewer.sdk);
    }

    @Test
    public void bookFilesAreListedInOrderAndNewOnesLoadedOnce() throws Exception
    {
        File book = fx.book("Files");
        File dmp = fx.folder.newFile("Files.dmp");
        File resources = new File(fx.folder.getRoot(), "Files.sdr/resources");
        resources.mkdirs();
        new File(resources, "b.res").createNewFile();
        new File(resources, "a.res").createNewFile();
        fx.open(book, null);
        String first = new File(resources, "a.res").getPath();
        // Listing order is the book, then its .dmp, then the files in its .sdr resources folder
        // sorted by name: a.res comes before b.res even though b.res was made first.
        assertEquals(Arrays.asList(book.getPath(), dmp.getPath(), first, new File(resources, "b.res").getPath()),
                fx.controller.listBookFiles(book.getPath()));

        // Clears the renderer's record so that only the loads below are counted.
        YJRenderer.loadedFiles.clear();
        // A file already listed for the book is not loaded, and a new name is loaded once while
        // the flag is false. With the flag true it loads again, which gives two entries of extra.
        fx.controller.addBookFile(false, first);
        fx.controller.addBookFile(false, "extra");
        fx.controller.addBookFile(false, "extra");
        fx.controller.addBookFile(true, "extra");
        assertEquals(Arrays.asList("extra", "extra"), YJRenderer.loadedFiles);
    }

    @Test
    public void justificationFollowsYjJustifyEventsWhileOpen() throws Exception
    {
        fx.open(fx.book("Justified"), null);
        // yjJustify with 0 disallows justification. An event without arguments and an event of
        // another name leave it unchanged, and 1 allows it again.
        sendYjr("yjJustify", "0");
        assertFalse(fx.controller.isJustificationAllowed());
        sendYjr("yjJustify");
        sendYjr("otherEvent", "1");
        assertFalse(fx.controller.isJustificationAllowed());
        sendYjr("yjJustify", "1");
        assertTrue(fx.controller.isJustificationAllowed());
    }

    @Test
    public void voucherVersionsComeFromBookSecurityAndTheInstanceIsDisposed()
    {
        // Counts the live BookSecurity instances first, so the test can check that every instance
        // made to read versions is disposed.
        int live = BookSecurity.liveInstances;
        // With yj.voucherVersions at 1,2 the controller answers the strings 1 and 2; once the
        // property is cleared it answers null.
        System.setProperty("yj.voucherVersions", "1,2");
        assertArrayEquals(new String[] {"1", "2"}, fx.controller.getSupportedVoucherVersions());
        System.clearProperty("yj.voucherVersions");
        assertNull(fx.controller.getSupportedVoucherVersions());
        assertEquals(live, BookSecurity.liveInstances);
    }
}
