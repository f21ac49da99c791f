/*
 * Caches rendering results for one book under the profile that was active when the object was
 * built, and records the renderer's result as the book's last page read. cacheBook opens the book
 * and checks whether its parent directory ends in ".sdr". It then builds cache parameters through
 * YJBookCacheParamsFactory, passing the book path as data directory only when the parent does not
 * end in ".sdr". For a book inside such a directory, the ".han" state file beside the book is
 * first copied into the sidecar directory that SidecarFileUtil gives for the book. After the book
 * is closed, the updated state files are copied back beside the book and the temporary copies are
 * deleted. A static queue shared by all instances limits concurrent cache requests: each request
 * holds a slot from put until take after rendering.
 */
package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.profile.ProfileManager;
import com.amazon.ebook.booklet.reader.queue.ProducerConsumerQueue;
import com.amazon.ebook.booklet.reader.sdk.BookCacheParams;
import com.amazon.ebook.booklet.reader.sdk.BookCacher;
import com.amazon.ebook.booklet.reader.sdk.BookException;
import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;
import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.LastPageRead;
import com.amazon.ebook.booklet.reader.sdk.content.Position;
import com.amazon.ebook.booklet.reader.sdk.content.util.InvalidSideCarFileException;
import com.amazon.ebook.booklet.reader.sdk.content.util.State;
import com.amazon.ebook.booklet.reader.utils.Validate;
import com.amazon.ebook.util.file.FileSystemUtil;
import com.amazon.ebook.util.log.Log;
import com.amazon.ebook.util.log.LogMessage;
import com.amazon.ebook.util.log.Profiler;
import com.amazon.ebook.util.text.StringUtil;
import com.amazon.kindle.apps.util.FileUtils;
import com.amazon.kindle.apps.util.sidecar.SidecarFileUtil;
import com.amazon.kindle.profile.Profile;
import com.amazon.kindle.restricted.runtime.Framework;

import java.io.File;
import java.io.IOException;

public class YJBookCache implements BookCacher
{
    private static final Log LOG = Log.getLogger("YJBookCache");

    private static final LogMessage CACHE_ERROR_MESSAGE =
        new LogMessage("Error generating cache", new String [] { "cdeKey", "cdeType" });

    /**
     * Used only at debug level inside restoreStateFiles, with the book's key and type filled in,
     * and always followed by a warning.
     */
    private static final LogMessage CLEANUP_ERROR_MESSAGE =
        new LogMessage("Error cleaning up temp sidecar directory", 
                       new String [] { "cdeKey", "cdeType" });

    private static final LogMessage COPY_STATE_MESSAGE =
        new LogMessage("copyingStateFile", new String [] { "from", "to" });

    /**
     * Tested against the last segment of the book's parent directory; a match selects the
     * temporary-sidecar path in cacheBook.
     */
    private static final String SIDECAR_DIR_SUFFIX = ".sdr";

    private static final int MAX_CACHE_REQUESTS = 6;
    /**
     * Static, so the MAX_CACHE_REQUESTS limit applies across all YJBookCache objects. A full queue
     * surfaces as ProducerConsumerQueue.FullException, which cacheBook logs before giving up on
     * that request.
     */
    private static final ProducerConsumerQueue cacheQueue = new ProducerConsumerQueue(MAX_CACHE_REQUESTS);
    private static final int QUEUE_TIMEOUT_MS = 1000;

    private final ReaderSDK readerSdk; 
    private final String bookPath;
    private final Profile profile;

    public YJBookCache(final String bookPath, final ReaderSDK readerSdk)
    {
        Validate.notEmpty(bookPath);
        Validate.notNull(readerSdk);

        this.bookPath = bookPath;
        this.readerSdk = readerSdk;

        // Captured once here, so a later profile switch does not change which profile cacheBook
        // checks or opens the book for.
        profile = ProfileManager.getInstance().getActiveProfile();
    }

    public void cacheBook(final Position splashPosition)
    {
        // Returns before opening the book when the profile may not store data, so no sidecar or
        // state file is touched.
        if ( ! ProfileManager.getInstance().canStoreData(profile)) {
            return;
        }

        Profiler totalTime = new Profiler("perfScenario YJCaching_getRenderingParams", LOG);
        Book book = null;

        // Declared outside the try so the catch and finally blocks know which layout was chosen;
        // it stays false until the directory check runs.
        boolean isLocalDB = false;

        try {
            book = readerSdk.getBookFactory().openBook(bookPath, profile.getProfileId());

            final File bookFile = new File(bookPath);

            final String parentDir = bookFile.getParent();

            if (parentDir != null) {
                // Books whose parent directory is not a sidecar directory
                // are cached without a temporary sidecar directory.
                String[] sidecarParts = parentDir.split("/");

                // Example: parent "/data/title.sdr" ends with ".sdr", so isLocalDB stays false;
                // parent "/data/docs" does not, so isLocalDB becomes true. The length check covers
                // a parent of "/", which split turns into an empty array, where index length - 1
                // would be -1.
                if ((sidecarParts.length >= 1) &&
                    (sidecarParts[sidecarParts.length - 1].endsWith(SIDECAR_DIR_SUFFIX) != true)) {

                    isLocalDB = true;
                }
            }

            BookCacheParams bookCacheParams = null;
            if (isLocalDB) {
                // The factory picks fixed-format or reflowable parameters from the book's info;
                // this branch passes bookPath as the data directory, while the other overload
                // passes null.
                bookCacheParams =
                    YJBookCacheParamsFactory.createCacheParams(bookPath,
                                               readerSdk,
                                               splashPosition,
                                               profile.getProfileId(),
                                               book,
                                               bookPath);
            } else {
                bookCacheParams =
                    YJBookCacheParamsFactory.createCacheParams(bookPath,
                                               readerSdk,
                                               splashPosition,
                                               profile.getProfileId(),
                                               book);
            }
            // The factory returns null only for a null book; then the temp directory and rendering
            // are skipped, but finally still closes the book and, for the ".sdr" layout, runs
            // restoreStateFiles.
            if (null != bookCacheParams) {
                if ( ! isLocalDB) {
                    // Runs before rendering so the state file is already in the sidecar directory;
                    // an IOException from it falls to the generic catch below, which calls
                    // cleanupOnError.
                    setupTempDirectory();
                }
                String params = bookCacheParams.getParamsString();
                if (Log.isDebugEnabled()) {
                    LOG.debug(params);
                }
                // Holds a queue slot for the whole render. invokeRenderer catches its own
                // exceptions, so take(0) is reached even when rendering fails.
                cacheQueue.put(params, QUEUE_TIMEOUT_MS);
                invokeRenderer(bookCacheParams, book);
                cacheQueue.take(0);
            }
        }
        catch (final BookException e) {
            LOG.error("Unable to open book for getting YJCacheParams instance", e);
            return; // Cannot cache
        }
        catch (final ProducerConsumerQueue.FullException e) {
            // No slot was free within the timeout, so nothing is rendered; for the ".sdr" layout
            // the finally block still copies state files back.
            LOG.logError(CACHE_ERROR_MESSAGE,
                  new String [] { "", "" },
                  "Couldnt invoke caching as the cache request size is full",
                  e);
            return;
        }
        catch (final Exception e) {
            LOG.logError(CACHE_ERROR_MESSAGE,
                  new String [] { "", "" },
                  "Error retrieving cache parameters",
                  e);
            // cleanupOnError restores state through a second Book instance; the finally block
            // below still runs afterwards for this book.
            if ( ! isLocalDB) {
                cleanupOnError();
            }
            return;
        }
        finally {
            // The book is closed before restoreStateFiles reads the state files; any failure in
            // either, including an IOException from a failed delete, is logged here and not
            // rethrown.
            if (book != null) {
                try {
                    book.close();
                    if ( ! isLocalDB) {
                        restoreStateFiles(book);
                    }
                }
                catch (final Exception e) {
                    LOG.error("Unable to close book and clean temp files while caching book", e);
                }
            }
            totalTime.dump();
        }
    }

    /**
     * Uses the ReaderSDK service from Framework rather than the field, and opens a second Book for
     * the restore, closed first as in cacheBook. Errors are printed, not rethrown.
     */
    private void cleanupOnError() {
        final ReaderSDK readerSdk = (ReaderSDK) Framework.getService(ReaderSDK.class);

        Book book = null;
        try {
            book = readerSdk.getBookFactory().openBook(bookPath, profile.getProfileId());
            if (book != null) {
                book.close();
                restoreStateFiles(book);
            }
        }
        catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    private void invokeRenderer(final BookCacheParams bookCacheParams, final Book book) throws IOException, BookException
    {
        Profiler profiler = new Profiler("perfScenario YJCaching_InvokeRenderer", LOG);
        try {
            // A missing book or book info ends without rendering or saving.
            if ((book == null) || (book.getBookInfo() == null)) {
                return;
            }

            String renderObject = null;

            // Fixed-format books with fixed-format params go through the book's renderer cache
            // service using the params' cache request; every other case passes the params string
            // to YJRenderer.renderForCache. Either result is later turned into a Position.
            if (book.getBookInfo().isFixedFormat() &&
                bookCacheParams instanceof YJFixedFormatCacheParams) {
                YJFixedFormatCacheParams params = (YJFixedFormatCacheParams)bookCacheParams;
                renderObject = readerSdk.getRenderer(bookPath).getCacheService().process(params.getCacheRequest());
            } else {
                renderObject = YJRenderer.renderForCache(bookCacheParams.getParamsString());
            }

            if (Log.isDebugEnabled()){
                LOG.debug(bookCacheParams.toString());
            }

            // A null or empty render result leaves the last page read unchanged.
            if ( ! StringUtil.isNotEmpty(renderObject)) {
                return;
            }

            final Position position = readerSdk.getBookFactory().getPositionFactory(book).createPosition(renderObject, book);
            // Applies only to fixed format. Example: a saved last page read at location 1200 with
            // a rendered location of 0 returns without saving; a saved location of 0, or a
            // rendered location of 5, lets the save go ahead. Reflowable results are always saved.
            if ((book.getBookInfo().isFixedFormat()) && (bookCacheParams instanceof YJFixedFormatCacheParams)) {
                if ((book.getLastPageRead() != null) && 
                    (book.getLastPageRead().getPosition().getLocation() > 0) &&
                    (position.getLocation() == 0)) {
                    // The cached value is lower than the last page read,
                    // so the saved value is kept.
                    LOG.info("Renderer cached value is lower than LPR value");
                    return;
                }
            }
            saveLastPageRead(position, book);
        }
        catch (final Exception e) {
            LOG.error("Exception while invoking renderer to cache book", e);
        }
        finally {
            profiler.dump();
        }
    }
    
    private void saveLastPageRead(final Position position, final Book book) throws IOException
    {
        // The lock is this Book instance, so it excludes only other code that synchronizes on the
        // same object.
        synchronized (book) { // Multiple threads may try to open / modify sidecarFrequent.
            if (Log.isDebugEnabled()) { // Any additional arguments besides position are constructed and
                // passed as parameters to LOG even if not written to log.
                LOG.debug("Saving the position after caching. New position = "
                           + Integer.toString(position.getLocation()));
            };

            State sidecarFrequent = null;
            try {
                sidecarFrequent = book.getFrequentState();
            } catch (InvalidSideCarFileException e) {
                LOG.error("Unable to open frequently updated sidecar during LPR save.", e);
                try {
                    sidecarFrequent = book.getFrequentState();  // create a new one
                } catch (InvalidSideCarFileException e1) {
                    LOG.error("Unable to create new frequently updated sidecar to save LPR.", e1);
                }
            }
            // If both attempts fail, sidecarFrequent stays null and nothing is saved, without an
            // exception.
            if (sidecarFrequent != null) {
                // Looked up under the key "lpr" and added when absent, so the first cache of a
                // book still records a position; save() then writes the updated state.
                LastPageRead lpr = (LastPageRead)sidecarFrequent.get("lpr");
                if (lpr == null) {
                    lpr = new LastPageRead(readerSdk.getBookFactory());
                    sidecarFrequent.add(lpr);
                }
                lpr.setPosition(position.serialize());
                sidecarFrequent.save();
            }
        }
    }
    
    /**
     * Example with bookPath "/data/title.bin": "/data/title.han" is copied to "<sidecar
     * dir>/title.han"; when that file does not exist, nothing is copied.
     */
    private void setupTempDirectory() throws IOException
    {
        // 1. Get temp directory
        final String tmpDir = SidecarFileUtil.getSidecarDirectory(new File(bookPath));
        
        // 2. Get the state files in to Temp Sidecar Directory, if any
        File stateFile = new File(new StringBuffer(stripExtension(bookPath)).append(YJBookConstants.DOT)
                                      .append(YJBookConstants.SIDECAR_EXTENSION).toString());
        if(stateFile.exists()){
          String newLRFilePath = new StringBuffer(tmpDir).append(File.separatorChar)
                                      .append(stateFile.getName()).toString();
          try{
           FileSystemUtil.copyFile(stateFile.getAbsolutePath(), newLRFilePath);
          }catch(final IOException e){
            LOG.error("Could not setup temp directory for caching");
            // The whole sidecar directory is removed before the exception goes back to cacheBook.
            FileSystemUtil.deleteRecursively(new File(tmpDir));
            throw e;
          }
        }
    }

    /**
     * Copies the frequent state file, then the rare one, from their temporary locations back
     * beside the book, then deletes the sidecar directory and the ".han" file beside the book.
     * Example with bookPath "/data/title.bin": "<sidecar>/title" plus the frequent extension is
     * copied to "/data/title" plus that extension. A copy failure restores the ".han" file from
     * the sidecar directory and returns early, skipping the later steps.
     */
    private void restoreStateFiles(final Book book) throws InvalidSideCarFileException, IOException
    {
        // 3. Cleanup
        // 3.1 Move updated states is any from temp directory to actual directory
        // 3.2 Delete temp directory
        // 3.3 Delete duplicate from the actual location

        if (Log.isDebugEnabled()) {
            LOG.debug("Cleaning up temporary sidecar directory after caching");
        }

        final String tmpDir = SidecarFileUtil.getSidecarDirectory(new File(bookPath));

        // Move frequently updated state file
        String newLRFilePath = new StringBuffer(tmpDir).append(File.separatorChar)
            .append(stripExtension(new File(bookPath).getName()))
            .append(book.getFrequentStateExtension()).toString();
        String actualLRFilePath = new StringBuffer(stripExtension(bookPath)).append(book.getFrequentStateExtension()).toString();

        // A missing temporary frequent state file is skipped without error, and processing moves
        // on to the rare state file.
        if (new File(newLRFilePath).exists()) {
            try {
                if (Log.isDebugEnabled()) {
                    LOG.logDebug(COPY_STATE_MESSAGE, 
                          new String [] { newLRFilePath, actualLRFilePath }, 
                          "cleanup, moving frequently updated state file");
                }
                FileSystemUtil.copyFile(newLRFilePath, actualLRFilePath);
            } catch (IOException e) {
                if (Log.isDebugEnabled()) {
                    LOG.logDebug(CLEANUP_ERROR_MESSAGE, 
                          new String [] { book.getBookInfo().getCdeKey(), book.getBookInfo().getCdeType() }, 
                          "Error copying frequently updated state file");
                }
                LOG.warning("Error copying frequently updated state file");
                // If copy of the frequently updated state fies fail, dont delete the temporary
                // sidecar directory or the lpr sidecar file.
                restoreLprSidecar(tmpDir);
                deleteTempDirectory(book, newLRFilePath);
                return;
            }
        }

        // Move rarely updated state file
        if (book.getRareStateFile() != null) {
            // This source path comes from the book itself, not from the sidecar directory name.
            final String rareStatePath = book.getRareStateFile().getPath();
            final String actualRareStatePath = new StringBuffer(stripExtension(bookPath)).append(book.getRareStateExtension()).toString();

            if (FileUtils.fileExists(rareStatePath)) {
                try {
                    if (Log.isDebugEnabled()) {
                        LOG.logDebug(COPY_STATE_MESSAGE, 
                              new String [] { rareStatePath, actualRareStatePath },
                              "cleanup, moving rarely updated state file");
                    }
                    FileSystemUtil.copyFile(rareStatePath, actualRareStatePath);
                } catch (IOException e) {
                    if (Log.isDebugEnabled()) {
                        LOG.logDebug(CLEANUP_ERROR_MESSAGE, 
                              new String [] { book.getBookInfo().getCdeKey(), book.getBookInfo().getCdeType() },
                              "Error copying rarely updated state file");
                    }
                    LOG.warning("Error copying rarely updated state file");
                    restoreLprSidecar(tmpDir);
                    deleteTempDirectory(book, newLRFilePath);
                    return;
                }
            }
        }
    
        // Reached only when both copies succeeded or were skipped; a failed deletion throws here,
        // so the ".han" file below is left in place.
        deleteTempDirectory(book, tmpDir);
        String tempLPRpath = new StringBuffer(stripExtension(bookPath))
            .append(YJBookConstants.DOT).append(YJBookConstants.SIDECAR_EXTENSION).toString();
        File lpr = new File(tempLPRpath);
        // An absent file is accepted; an existing file that cannot be deleted raises IOException
        // naming the ASIN.
        if (lpr.exists() && !lpr.delete()) {
            throw new IOException("LPRSidecar Delete failed for ASIN : " 
                                  + book.getBookInfo().getASIN());
        }
    }
    
    /**
     * Example: "/data/title.bin" becomes "/data/title"; "noext" and ".han" are returned whole
     * since pos < 1. The last dot anywhere counts, so "/data/a.sdr/title" gives "/data/a".
     */
    private String stripExtension(final String fileName)
    {
        int pos = fileName.lastIndexOf('.');
        if (pos < 1)
        {
            pos = fileName.length();
        }
        return fileName.substring(0, pos);
    }
    
    private void deleteTempDirectory(final Book book, final String tmpDir) throws IOException
    {
        final File tempDir = new File(tmpDir);
        // A false return from deleteRecursively becomes an IOException; from restoreStateFiles it
        // propagates to cacheBook's finally block, where it is logged.
        if (!FileSystemUtil.deleteRecursively(tempDir))
        {
            throw new IOException("Temp sidecar directory delete dailed for ASIN : " 
                                  + book.getBookInfo().getASIN());
        }
    }
    
    /**
     * Copies "<tmpDir>/<name>.han" back to its place beside the book, but only when that temporary
     * copy exists.
     */
    private void restoreLprSidecar(final String tmpDir) throws IOException
    {
        File lpr = new File(new StringBuffer(stripExtension(bookPath)).
                            append(YJBookConstants.DOT).append(YJBookConstants.SIDECAR_EXTENSION).toString());
        
        String newLRFilePath = new StringBuffer(tmpDir).append(File.separatorChar)
        .append(lpr.getName()).toString();
        if (FileUtils.fileExists(newLRFilePath)) {
            FileSystemUtil.copyFile(newLRFilePath, lpr.getAbsolutePath());
        }
        
    }
}
