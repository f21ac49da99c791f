/*
 * Exercises the on-demand asset download manager through the LIPC bus. A request is published as
 * the "ondemand" hash-array property. Transfer-service events (failed, retry, complete, process
 * restart) and reader events (screen navigated, book cleared, book closed) are then sent to their
 * targets. Outcomes are read from the stub screen chrome, the content view, the static transfer
 * table and YJRenderer's static book cache set. The ReaderFixture rule supplies book files, the
 * controller and the SDK, and each request is followed by a wait on the shared ThreadPool before
 * anything is asserted.
 */
package com.amazon.ebook.booklet.yjreader.impl.ondemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.amazon.ebook.booklet.reader.impl.contentdownloadmanager.DownloadManagerRequestCreator;
import com.amazon.ebook.booklet.reader.sdk.Ui;
import com.amazon.ebook.booklet.yjreader.impl.ReaderFixture;
import com.amazon.ebook.booklet.yjreader.impl.YJPosition;
import com.amazon.ebook.booklet.yjreader.impl.YJRenderer;
import com.amazon.ebook.util.thread.ThreadPool;
import com.amazon.kindle.restricted.net.transfer.TransferStatus;
import com.amazon.kindle.util.lipc.LipcService;

import org.junit.Rule;
import org.junit.Test;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class OnDemandAssetDownloadManagerTest
{
    @Rule
    public final ReaderFixture fx = new ReaderFixture();

    /**
     * The expected failure text is read from the resource bundle rather than written out, so the
     * assertions follow whatever wording the bundle holds.
     */
    private static final String FAILED = ResourceBundle.getBundle(
            "com.amazon.ebook.booklet.yjreader.impl.ondemand.resources.OnDemandResources")
            .getString("ondemand.asset.download.failed");

    /** Sends a request over the "ondemand" property, as a program on the bus does, and waits for it. */
    private void request(String cdeKey, String assetId, String position) throws Exception
    {
        // The cdetype is fixed to "EBOK", which must match the type transferOf looks up, or the
        // lookup would miss the transfer.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cdekey", cdeKey);
        map.put("assetid", assetId);
        map.put("cdetype", "EBOK");
        map.put("position", position);
        // A one-element list carries a single request; the position is passed as a string, and an
        // empty one is also tried below.
        LipcService.getInstance().getDefaultSource().setHasharrayProperty("ondemand", Collections.singletonList(map));
        // The tests assert right after a request, so work the request queued on the pool must have
        // finished first.
        waitForPool();
    }

    private static void waitForPool() throws Exception
    {
        // Submits an empty task and blocks on its Future; the tests take its completion to mean
        // that pooled work queued before it is done.
        ThreadPool.getInstance().submit(new Runnable()
        {
            public void run()
            {
            }
        }, "wait").get();
    }

    private static void reader(String name, String... args)
    {
        LipcService.getInstance().getDefaultSource().getTarget(BookSwitchHandler.READER_TARGET).sendEvent(name, args);
    }

    private static void transfer(String name, String... args)
    {
        LipcService.getInstance().getDefaultSource().getTarget(AssetDownloadProgressHandler.TRANSFER_TARGET)
                .sendEvent(name, args);
    }

    private static TransferStatus transferOf(String cdeKey, String assetId)
    {
        // A new creator is made per call, but its transfer table is static, so it sees transfers
        // the manager requested; null means no transfer was asked for that key.
        return new DownloadManagerRequestCreator().getTransferStatus(cdeKey, "EBOK", assetId);
    }

    private Ui ui()
    {
        return fx.sdk.getUi();
    }

    @Test
    public void requestAsksForTheTransferOnceAndTheViewportShowsItsProgress() throws Exception
    {
        // The request at 500 starts a transfer but shows no progress, while asking again at 100
        // reuses the same TransferStatus and shows 0%, so a duplicate does not start a second
        // transfer.
        fx.open(fx.book("Odd"), null);
        request("Odd", "img1", "500");
        TransferStatus status = transferOf("Odd", "img1");
        assertNotNull(status);
        assertNull(ui().progress);

        request("Odd", "img1", "100");
        assertSame(status, transferOf("Odd", "img1"));
        assertEquals(Integer.valueOf(0), ui().progress);

        // 512 of 2048 bytes gives 512 * 100 / 2048 = 25%, which appears only once a navigation
        // event redraws the viewport.
        status.update(512, 2048);
        reader(BookSwitchHandler.SCREEN_NAVIGATED);
        assertEquals(Integer.valueOf(25), ui().progress);

        // A request with an empty position must not start a transfer.
        request("Odd", "img2", "");
        assertNull(transferOf("Odd", "img2"));
    }

    @Test
    public void assetOutsideTheBookFolderIsRejected() throws Exception
    {
        fx.open(fx.book("Escape"), null);
        // An asset id with parent-directory steps is refused: no transfer and no progress.
        request("Escape", "../../secret", "100");
        assertNull(transferOf("Escape", "../../secret"));
        assertNull(ui().progress);
    }

    @Test
    public void failureOnTheOpenBookShowsTheMessageAndRetryBringsTheProgressBack() throws Exception
    {
        fx.open(fx.book("Fail"), null);
        request("Fail", "img", "100");
        transfer(AssetDownloadProgressHandler.DOWNLOAD_FAILED, "Fail", "img", "EBOK");
        assertEquals(FAILED, ui().message);

        // Progress is cleared first so the assertion after RETRY proves that RETRY showed it
        // again.
        ui().progress = null;
        transfer(AssetDownloadProgressHandler.RETRY, "Fail", "img", "EBOK");
        assertEquals("", ui().message);
        assertEquals(Integer.valueOf(0), ui().progress);
        transfer(AssetDownloadProgressHandler.RETRY_WITH_PERCENTAGE, "Fail", "img", "EBOK");
        assertEquals(Integer.valueOf(0), ui().retryProgress);
    }

    @Test
    public void completionAttachesTheAssetToTheOpenBookAndCachesAClosedOne() throws Exception
    {
        File open = fx.book("Done");
        fx.open(open, null);
        request("Done", "img", "100");
        transfer(AssetDownloadProgressHandler.DOWNLOAD_COMPLETE, "Done", "img", "EBOK");
        // If the book is …/Done.kfx, the attached asset is …/Done.sdr/assets/attachables/img.kfx,
        // attached on demand.
        assertEquals(open.getPath().replace(".kfx", ".sdr") + "/assets/attachables/img.kfx",
                fx.sdk.getContentView().attachedAsset);
        assertTrue(fx.sdk.getContentView().attachedOnDemand);
        // Completion also jumps to the request's position, 100, and refreshes the screen once.
        assertEquals(100L, (long) ((YJPosition) fx.sdk.getContentView().getPageNavigator().lastGoTo).getPositionId());
        assertEquals(1, ui().refreshes);

        File closed = fx.book("Shelved");
        // For a book that is not open, with last page read 300, completion caches the book through
        // YJRenderer instead of attaching.
        fx.saveLastPageRead(closed, "300");
        request("Shelved", "img", "300");
        transfer(AssetDownloadProgressHandler.DOWNLOAD_COMPLETE, "Shelved", "img", "EBOK");
        assertTrue(YJRenderer.bookCaches.contains(closed.getPath()));

        // Assets already on disk while rendering is disabled are kept, and the next navigation
        // completes each of them.
        File attachables = new File(open.getPath().replace(".kfx", ".sdr") + "/assets/attachables");
        // Two assets already on disk are requested while rendering is disabled; one navigation
        // afterwards completes both, taking refreshes from 1 to 3.
        attachables.mkdirs();
        new File(attachables, "a.kfx").createNewFile();
        new File(attachables, "b.kfx").createNewFile();
        YJRenderer.renderingDisabled = true;
        request("Done", "a", "100");
        request("Done", "b", "100");
        // The flag is static and shared with other tests, so it is reset before the assertions
        // run.
        YJRenderer.renderingDisabled = false;
        reader(BookSwitchHandler.SCREEN_NAVIGATED);
        assertEquals(3, ui().refreshes);
    }

    @Test
    public void bookClearedWhileOpenKeepsItsRequestUntilItCloses() throws Exception
    {
        File book = fx.book("Cleared");
        fx.open(book, null);
        request("Cleared", "img", "100");
        // After BOOK_CLEARED the open book still keeps its request, and navigation still shows 0%.
        reader(BookSwitchHandler.BOOK_CLEARED, "Cleared", "EBOK");
        ui().progress = null;
        reader(BookSwitchHandler.SCREEN_NAVIGATED);
        assertEquals(Integer.valueOf(0), ui().progress);

        // Once the book closes, its request is dropped, so reopening it shows no progress.
        fx.controller.closeBook();
        reader(BookSwitchHandler.BOOK_CLOSED, "Cleared", "EBOK");
        fx.open(book, null);
        ui().progress = null;
        reader(BookSwitchHandler.SCREEN_NAVIGATED);
        assertNull(ui().progress);
    }

    @Test
    public void failureOnTheOpenBookDeletesItsRendererCacheAfterClose() throws Exception
    {
        File book = fx.book("Broken");
        // A renderer cache is built before opening so the test can prove that a failure removes
        // it.
        fx.controller.createBookCache(book.getPath(), fx.sdk).cacheBook(ReaderFixture.position("100"));
        assertTrue(YJRenderer.bookCaches.contains(book.getPath()));
        fx.open(book, null);
        request("Broken", "img", "100");
        transfer(AssetDownloadProgressHandler.DOWNLOAD_FAILED, "Broken", "img", "EBOK");
        fx.controller.closeBook();
        reader(BookSwitchHandler.BOOK_CLOSED, "Broken", "EBOK");
        // The cache is checked only after the pool drains, not right after BOOK_CLOSED.
        waitForPool();
        assertFalse(YJRenderer.bookCaches.contains(book.getPath()));
    }

    @Test
    public void processRestartFailsPendingRequestsAndForgetsThoseOfClosedBooks() throws Exception
    {
        fx.open(fx.book("Current"), null);
        File elsewhere = fx.book("Elsewhere");
        request("Current", "img", "100");
        request("Elsewhere", "img", "300");
        // PROCESS_RESTART carries no arguments: the open book's pending request shows the failure
        // message.
        transfer(AssetDownloadProgressHandler.PROCESS_RESTART);
        assertEquals(FAILED, ui().message);

        // The request for the closed book was forgotten, so its later completion does not cache
        // it.
        transfer(AssetDownloadProgressHandler.DOWNLOAD_COMPLETE, "Elsewhere", "img", "EBOK");
        assertFalse(YJRenderer.bookCaches.contains(elsewhere.getPath()));
    }
}
