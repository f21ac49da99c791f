/*
 * Tracks assets that a book downloads on demand, keyed by book key, type and asset id, and keeps
 * the reader's progress indicator or failure message in step with them. Requests arrive through
 * the exported "ondemand" LIPC hash-array property, whose provider calls requestOnDemandDownload
 * on a pool thread. That call records the asset's positions, issues a download unless the key is
 * already tracked, and updates the screen. onAssetDownloadComplete then attaches the asset and
 * refreshes the page, while onAssetDownloadFailed marks the key failed and may delete a book
 * cache. The info map is guarded by the instance monitor, the path cache by bookPathsLock, the
 * failed keys by failedLock and the close list by openBookLock.
 */
package com.amazon.ebook.booklet.yjreader.impl.ondemand;

import com.amazon.ebook.booklet.reader.impl.contentdownloadmanager.DownloadManagerRequestCreator;
import com.amazon.ebook.booklet.reader.profile.ProfileManager;
import com.amazon.ebook.booklet.reader.sdk.ReaderContentSDK;
import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;
import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.LastPageRead;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Viewport;
import com.amazon.ebook.booklet.yjreader.impl.YJBook;
import com.amazon.ebook.booklet.yjreader.impl.YJBookConstants;
import com.amazon.ebook.booklet.yjreader.impl.YJBookController;
import com.amazon.ebook.booklet.yjreader.impl.YJPosition;
import com.amazon.ebook.booklet.yjreader.impl.YJRenderer;
import com.amazon.ebook.pl.util.StringUtils;
import com.amazon.ebook.util.log.Log;
import com.amazon.ebook.util.text.StringUtil;
import com.amazon.ebook.util.thread.ThreadPool;
import com.amazon.kindle.restricted.net.transfer.TransferStatus;
import com.amazon.kindle.util.DCMUtils;
import com.amazon.kindle.util.lipc.LipcException;
import com.amazon.kindle.util.lipc.LipcService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

public class OnDemandAssetDownloadManager
{
  private static final Log LOG = Log.getLogger(OnDemandAssetDownloadManager.class.getSimpleName());
  /**
   * Supplies the reader SDK, which is used for the current book, the viewport, the UI messages and
   * opening books.
   */
  private final YJBookController bookController;
  
  /**
   * Pending downloads keyed by makeKey. Reads and writes mostly go through the synchronized
   * helpers below, so a key stays here until its download completes or its book's maps are
   * cleared.
   */
  private HashMap<String, OnDemandAssetDownloadInfo> assetInfos;
  /**
   * Keys whose download failed, guarded by failedLock. While a key is here, a visible asset shows
   * the failure message instead of a percentage.
   */
  private ArrayList<String> failedAssetKeys;
  /**
   * Set when a download fails for the open book. After close, the cache at this path is deleted in
   * the background and the field is reset to null on success, unless a later failure set it again.
   */
  String pendingCachePath;
  /**
   * True while the failure message is on screen, so the next progress update first clears it with
   * an empty message.
   */
  private boolean showingFailure = false;
  /**
   * Cache from book key to the sidecar folder path. It is keyed by key alone, not by type.
   */
  private HashMap<String, String> bookPaths;
  Object bookPathsLock = new Object();
  Object failedLock = new Object();
  private Object openBookLock = new Object();
  /**
   * Keys of books that were open when their state had to be cleared. onBookClose consumes them.
   */
  private HashSet<String> booksToClearOnClose = new HashSet();

  /**
   * The two handlers get this instance and are not kept in fields. A LIPC export failure is only
   * logged, and construction still completes.
   */
  public OnDemandAssetDownloadManager(YJBookController bookController)
  {
    this.bookController = bookController;
    new BookSwitchHandler(this, bookController.getReaderSdk());
    new AssetDownloadProgressHandler(this);
    this.bookPaths = new HashMap();
    this.failedAssetKeys = new ArrayList<String>();
    this.assetInfos = new HashMap();
    
    try {
      LipcService.getInstance()
                  .getDefaultSource().exportHasharrayProperty("ondemand", new OnDemandPropertyProvider(this) );
      LOG.info("Registered for on demand asset download");
    } catch (LipcException e) {
      LOG.error("Failed to initialize lipc for OnDemandAssetDownloadManager");
    }
   
  }

  /**
   * Shows progress for the first tracked asset that sits in the current viewport. It stops after
   * one, so only one indicator is shown per screen. It walks a copy of the map, because an asset
   * already on disk is completed and removed on the way.
   */
  public void onScreenNavigated()
  {
    for(Map.Entry<String, OnDemandAssetDownloadInfo> info : copyInfos().entrySet()) {
     if(updateProgressForAsset(info.getValue(), info.getKey() ))
     {
       LOG.info("Showing the percentage for current screen on screen navigation.");
       break;
     }
    }
  }

  /**
   * Shows a plain percentage, never the retry variant.
   */
  private boolean updateProgressForAsset(OnDemandAssetDownloadInfo info, String key) {
    return updateProgress(info, key, false);
  }

  /**
   * Returns true when the asset lies in the viewport and a message or percentage was shown. It
   * returns false when the asset is off screen, and also when its file already exists, in which
   * case the download is completed first so the page refreshes instead.
   */
  private boolean updateProgress(OnDemandAssetDownloadInfo info,
      String key, boolean showRetry) {
    boolean showedProgress = false;
    // shows the percentage only when the asset belongs to current viewport.
    if(isAssetInViewport(info)){
      String bookPath = getBookPath(info.getCdeKey(), info.getCdeType());
      String assetPath = getAssetPath(info.getAssetId(), bookPath, false);

      if(new File(assetPath).exists())
      {
        LOG.debug("Asset exists, no need to show the percentage or error message. ");
        // if asset exist refresh the current page.
        onAssetDownloadComplete(info.getCdeKey(), info.getAssetId(), info.getCdeType(), false, bookPath);
        
        return false;
        
      }
      
      // The bundle is loaded on each call, and its message is used only on the failure path.
      ResourceBundle resources = ResourceBundle.getBundle("com.amazon.ebook.booklet.yjreader.impl.ondemand.resources.OnDemandResources");

      boolean showFailedMessage = false;
      // Only the membership test runs under failedLock. The UI calls are made after the lock is
      // released.
      synchronized (failedLock) {
        if(this.failedAssetKeys.contains(key))
        {
          showFailedMessage = true;
        }
      }
      
      if(showFailedMessage)
      {
        String message = resources.getString("ondemand.asset.download.failed");
        this.bookController.getReaderSdk().getUi().showMessage(message);
        showingFailure = true;
      }
      else {
        LOG.debug("Adding the percentage as asset is missing into the screen ");
        DownloadManagerRequestCreator requestCreator = new DownloadManagerRequestCreator();
        
        TransferStatus transferStatus = requestCreator.getTransferStatus(info.getCdeKey(), info.getCdeType(), info.getAssetId());
        // With no transfer status, or with no bytes moved yet, the indicator shows 0.
        Integer percentage = 0;
        if(transferStatus != null && transferStatus.getBytesTransferred() > 0)
        {
          // Multiplying before dividing keeps integer precision. For example, 250 of 1000 bytes
          // gives 25000 / 1000 = 25, and 999 of 1000 truncates to 99.
          percentage = (int) ((transferStatus.getBytesTransferred() * 100) / transferStatus.getTotalBytes());
          LOG.debug("received asset process percentage: " + percentage);
        }
        
        // remove the error message if present.
        if(this.showingFailure)
        {
          // An empty message takes down the failure text set above.
          this.bookController.getReaderSdk().getUi().showMessage("");
          this.showingFailure = false;
        }
        
        if(showRetry)
        {
          this.bookController.getReaderSdk().getUi().showProgressWithRetry(percentage);
        }
        else {
          this.bookController.getReaderSdk().getUi().showProgress(percentage);
        }
      
      }
      showedProgress = true;
    }
    else {
      LOG.debug("Asset is not missing into viewport.");
    }
    return showedProgress;
  }

  /**
   * An asset counts as visible only if one of its recorded position ids equals the id of the
   * viewport's start or end position. A recorded position strictly between them does not match. A
   * closed book or a null viewport means not visible.
   */
  private boolean isAssetInViewport(OnDemandAssetDownloadInfo info) {
   
    if(!isBookOpen(info.getCdeKey(), info.getCdeType()))
    {
      return false;
    }
    Viewport viewport =  this.bookController.getReaderSdk().getNavigator().getViewport();
    
    if(viewport == null)
    {
      return false;
    }
    // Both casts assume the open book's navigator yields YJPosition instances.
    YJPosition startPos = (YJPosition) viewport.getStart();
    YJPosition endPos = (YJPosition) viewport.getEnd();
    
    for (YJPosition position : info.getPositions()) {
      if (startPos.getPositionId().equals(position.getPositionId() ) ||
        endPos.getPositionId().equals(position.getPositionId())
        ) 
      {
        return true;
      }
    }
    
    return false;
  }

  /**
   * Both the key and the type must be non-empty and match the current book's content info. A book
   * without content info counts as not open.
   */
  private boolean isBookOpen(String cdekey, String cdetype) {
    Book book = this.bookController.getReaderSdk().getCurrentBook();
    if(book != null && StringUtil.isNotEmpty(cdekey) && 
              StringUtil.isNotEmpty(cdetype) &&
              book.getContentInfo() != null &&
              cdekey.equals(book.getContentInfo().getCdeKey()) &&
              cdetype.equals(book.getContentInfo().getCdeType()))
    {
      return true;
    }
    return false;
  }
 
  /**
   * The key is marked failed even when no info is tracked for it. For a tracked asset of the open
   * book, the failure is shown if the asset is visible, and the book's content path is kept so
   * onBookClose deletes its cache. For a book that is not open, handleFailedAssetDownload decides
   * on the cache right away.
   */
  public void onAssetDownloadFailed (String cdekey, String assetId, String cdetype)
  {
    LOG.warn("asset download failed: "+assetId);
    
    String key = makeKey(cdekey, assetId, cdetype);
   
    synchronized(failedLock)
    {
      this.failedAssetKeys.add(key); 
    }
    
    if(this.assetInfos.containsKey(key)) 
    {
      OnDemandAssetDownloadInfo info = this.assetInfos.get(key);
      // is current book open.
      if(isBookOpen(cdekey, cdetype))
      {
        LOG.warn("related to current open book: ");
        
        // If the asset file already exists, this call completes and removes the info instead of
        // showing the failure.
        updateProgressForAsset(info, key);
        
        // remember the book so its cache is deleted on book close.
        this.pendingCachePath = DCMUtils.getContentPathIfExists(cdekey, cdetype);
        
      }
      else {
        LOG.warn("Book is not open. ");
        // For a closed book, the cache is deleted only when the last page read lands on one of the
        // asset's positions.
        handleFailedAssetDownload(info.getCdeKey(), info.getCdeType(), info);
      }
    }
    
  }
  
  /**
   * Handles the event whenever asset download is complete.
   *
   * @param cdeKey
   * @param assetId
   * @param cdeType
   * @param optional
   * @param bookPath
   */
  public void onAssetDownloadComplete(final String cdeKey, String assetId, final String cdeType, boolean optional, String bookPath)
  {
    
    // An empty bookPath is resolved from the key and type. An unknown book drops the tracked info.
    // The resolved path must stay inside the attachables folder. For the open book, the asset is
    // attached and the page is redrawn. For a closed book, the book is opened briefly to decide
    // whether to cache it. The info and the failed mark are removed only after a path that did not
    // return early.
    try {
      ReaderSDK sdk = this.bookController.getReaderSdk();
      String key = makeKey(cdeKey, assetId, cdeType);
      if(StringUtils.isEmpty(bookPath))
      {
        bookPath = this.getBookPath(cdeKey, cdeType);
        
        if (bookPath == null) {
          
          LOG.debug("book not downloaded. skipping processing"+assetId);
          // remove the info if present.
          removeInfo(key);
          return;
        }
      }
      String assetPath = getAssetPath(assetId, bookPath, optional); 
      // Rejects ids that resolve outside the folder. For example, an id of "../../x" canonicalises
      // above the attachables folder, so its info is dropped and nothing is attached.
      if (!isAssetPathInFolder(assetId, bookPath, optional)) {
        LOG.error("Asset path is outside the book folder: " + assetId);
        removeInfo(key);
        return;
      }
      OnDemandAssetDownloadInfo info = getInfo(key);
        
      if(isBookOpen(cdeKey, cdeType)) {
        LOG.debug("attaching the asset path: "+assetPath);
        // An asset with no tracked request is still attached, but with the flag false. The method
        // returns before any map is touched.
        if (info == null) {
          sdk.getContentView().attachAsset(false, assetPath);
          LOG.debug("No OnDemand Request found.");
          return;
        }
        sdk.getContentView().attachAsset(true, assetPath);
        
        boolean refreshed = refreshPageIfAllowed(sdk, isAssetInViewport(info));
                
        // With rendering disabled, the info is kept. A later onScreenNavigated sees the file on
        // disk and runs this method again.
        if(!refreshed) {
          LOG.debug("page was not refreshed, not deleting the ondemand. Page will be refreshed later on swipe.");
          return;
        }
      } else
      {
        if (info == null) {
          LOG.debug("No OnDemand Request. No action required.");
          return;
        }
        
        // For a book that is not open, it is opened under the active profile only to read its last
        // page read.
        String bookZipPath = DCMUtils.getContentPathIfExists(cdeKey, cdeType);
        Book book = null;
        try{
          book = sdk.getBookManager().openBook(bookZipPath,
              ProfileManager.getInstance().getActiveProfile().getId());
          LastPageRead lpr = book.getLastPageRead();
          for (YJPosition position : info.getPositions()) {
            // The book is cached at most once. This happens when there is no last page read, or
            // when its position id equals one of the asset's positions.
            if (lpr == null || ((YJPosition) lpr.getPosition()).getPositionId().equals(position.getPositionId())) {
              LOG.info("There is no LPR or LPR mached with position caching the book for downloads ");
              ((ReaderContentSDK)sdk).cacheBook(bookZipPath);
              break;
            } else
            {
              LOG.info("No need to cache as position is not chached. lpr position: "+lpr.getPosition()+"request position: "+position);
            }
          }
        } catch (Exception e) {
          LOG.info("Exception while attaching the asset,"+ e.getLocalizedMessage());
        } finally {
          // An IOException thrown by close reaches the outer catch, which skips removing the info
          // and the failed mark.
          if(book != null){
            book.close();
          }
        }
      }
      // This is reached for the open book after a refresh, and for a closed book even when opening
      // or caching threw.
      removeInfo(key);
      synchronized(failedLock)
      {
        this.failedAssetKeys.remove(key);
      }
      LOG.info("AssetDownloadCompleted," +assetId);
    } catch (IOException e) {
      LOG.info("Exception While handling asset download complete."+ e.getMessage());
    }
  }
  
  /**
   * Navigating to the current position re-renders the page with the newly attached asset. The full
   * UI refresh is forced only when the asset is on screen. Returns false, doing nothing, while
   * rendering is disabled.
   */
  private boolean refreshPageIfAllowed(ReaderSDK sdk, boolean refresh) {
    if (!YJRenderer.renderingDisabled) {
      sdk.getContentView().getPageNavigator().goToPosition(sdk.getContentView().getPageNavigator().getCurrentPosition());
     
      if (refresh) {
        // no need to force page refresh if the asset doesn't belongs to current view port.
        sdk.getUi().refresh();
        LOG.debug("refreshed the asset into the screen.");
      }
        return true;
    }
    return false;
  }

  private String makeKey(final String cdeKey, String assetId, final String cdeType) {
    // For example, key K, type T and asset A give "K_T_A". The same triple always maps to the same
    // entry.
    return cdeKey + "_" + cdeType + "_" + assetId;
  }

  public void requestOnDemandDownload(final String cdeKey, String assetId,
      final String cdeType, String strPosition) {
    // The position is parsed against the controller's current book, whatever book the key names.
    YJPosition position = new YJPosition(
        (YJBook) this.bookController.getBook(), strPosition);
    String key = makeKey(cdeKey, assetId, cdeType);
    OnDemandAssetDownloadInfo info = null;
    boolean innitiateRequest = false;
    
    // An id whose path leaves the attachables folder is dropped before anything is tracked.
    String bookPath = getBookPath(cdeKey, cdeType);
    
    if (!isAssetPathInFolder(assetId, bookPath, false)) {
      LOG.error("Received the request with invalid asset id: " + assetId);
      return;
    }
    
    // A repeated request for a tracked key only adds its position, so each key issues at most one
    // download request.
    if(hasInfo(key))
    {
      LOG.info("Existing downloading asset: "+assetId);
      info = this.registerPosition(position, key); 
    } else {
      
      LOG.info("New Ondemand asset downlaod: "+assetId);
      info = new OnDemandAssetDownloadInfo(cdeKey, cdeType, assetId, position);
      putInfo(key, info);
      innitiateRequest = true;
    }
    
    String assetPath =  getAssetPath(assetId, bookPath, false);
    
    // the asset is already on disk, handle it as a completed download.
    if(new File(assetPath).exists())
    {
      LOG.info("Asset already downloaded. Not issueing the ondemand download."+assetId);
      onAssetDownloadComplete(cdeKey, assetId, cdeType, false, bookPath);
      return;
    }
    
    // Only a newly tracked key issues a download request. A repeated request for a key just
    // refreshes the indicator.
    if(innitiateRequest)
    {
      DownloadManagerRequestCreator request = new DownloadManagerRequestCreator();
      request.requestAssetDownload(cdeKey, cdeType, assetId, bookPath);
    }
    
    //updates the percentage according to current location.
    
    updateProgressForAsset(info, key);
    
  }
  
  /**
   *  Handle the Asset Download Failure.
   *
   * @param cdeKey
   * @param cdeType
   * @param info
   */
  private void handleFailedAssetDownload(String cdeKey, String cdeType,
                                        OnDemandAssetDownloadInfo info) {
    // This mirrors the closed-book branch of onAssetDownloadComplete, but deletes the renderer
    // cache instead of caching the book. Any exception, including from opening the book, is
    // logged, and the book is still closed if it was opened.
    String bookZipPath = DCMUtils.getContentPathIfExists(cdeKey, cdeType);
    Book book = null;
    try{
      book = this.bookController.getReaderSdk().getBookManager().openBook(bookZipPath,
          ProfileManager.getInstance().getActiveProfile().getId());
      LastPageRead lpr = book.getLastPageRead();
      for (YJPosition position : info.getPositions()) {
        if (lpr == null || ((YJPosition) lpr.getPosition()).getPositionId().equals(position.getPositionId())) {
          LOG.info("LPR is null or mached with failed asset download. deleted the cache to avoid the blank page issue. ");
          deleteBookCache(bookZipPath);
          break;
        }
      }
    } catch (Exception e) {
      LOG.info("Exception while attaching the asset,"+ e.getLocalizedMessage());
    } finally {
      if(book != null)
      {
        // A failure to close is ignored, because nothing else depends on it here.
        try {
          book.close();
        } catch (IOException e) 
        {
          // we tried our best.
        }
      }
    }
    
  }

  /**
   * Returns false on any exception. The retry loop in onBookClose stops at the first true.
   */
  private boolean deleteBookCache(String bookZipPath) {
    try {
      YJRenderer.deleteBookCache(bookZipPath);
    } 
    catch (Exception e) 
    {
      LOG.info("Exception while deleting the cache,"+ e.getLocalizedMessage());
      return false;
    }
    return true;
    
  }

  private boolean isAssetPathInFolder(String assetId, String bookPath, boolean optional) {
    String folder = (optional)
        ? bookPath + "/assets/opt_attachables"
        : bookPath + "/assets/attachables";
    try {
      // The trailing separator stops a sibling folder from matching by prefix. For example, a path
      // in "attachables2" does not start with "attachables/". A canonicalisation error counts as
      // outside.
      String base = new File(folder).getCanonicalPath() + File.separator;
      return new File(getAssetPath(assetId, bookPath, optional)).getCanonicalPath().startsWith(base);
    } catch (IOException e) {
      return false;
    }
  }

  private String getAssetPath(String assetId, String bookPath, boolean optional) {
   // For example, bookPath "/b.sdr" and id "a1" give "/b.sdr/assets/attachables/a1.kfx", or
   // "/b.sdr/assets/opt_attachables/a1.kfx" when optional.
   return (optional)
        ? bookPath + "/assets/opt_attachables/" + assetId + ".kfx"
        : bookPath + "/assets/attachables/" + assetId + ".kfx";
  }

  /**
   * A cached path is returned by book key alone. On a miss, the content path has ".kfx" replaced
   * with ".sdr", so "/x/book.kfx" becomes "/x/book.sdr". A null path is not cached, so a later
   * call looks it up again.
   */
  private String getBookPath(final String cdeKey, final String cdeType) {
    synchronized(bookPathsLock)
    {
      if(this.bookPaths.get(cdeKey) != null)
        return this.bookPaths.get(cdeKey);
    }
    String path = DCMUtils.getContentPathIfExists(cdeKey, cdeType);
    if (path == null) {
      LOG.debug("Book doesn't exist.");
      return null;
    }
    String sidecar = path.replace(".kfx", ".sdr");
    synchronized (bookPathsLock) {
      this.bookPaths.put(cdeKey, sidecar);
    }
    return sidecar;
  }

  /**
   * Expects an info to exist for the key; callers check hasInfo first. A position is added only if
   * no recorded position has the same id.
   */
  private synchronized OnDemandAssetDownloadInfo registerPosition(final YJPosition position, final String key) {
    OnDemandAssetDownloadInfo info = this.assetInfos.get(key);
    boolean exists = false;
    for (YJPosition pos : info.getPositions()) {
      if (pos.getPositionId().equals(position.getPositionId())) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      info.addPosition(position);
    }
    return info;
  }

  private synchronized OnDemandAssetDownloadInfo getInfo(String key)
  {
    return this.assetInfos.get(key);
  }
 
  private synchronized void putInfo(String key, OnDemandAssetDownloadInfo info)
  {
    this.assetInfos.put(key, info);
  }

  private synchronized boolean hasInfo(String key)
  {
    return this.assetInfos.containsKey(key);
  }

  private synchronized void removeInfo(String key) {
    this.assetInfos.remove(key);
  }

  /**
   * Returns a shallow copy. Callers can iterate over it while the live map loses entries, but the
   * info objects stay shared.
   */
  private synchronized HashMap<String, OnDemandAssetDownloadInfo> copyInfos()
  {
    return new HashMap<String, OnDemandAssetDownloadInfo>(this.assetInfos);
  }

  /**
   * The open book's entries are still needed on screen, so their removal is deferred to
   * onBookClose.
   */
  public void onBookCleared(String cdekey, String cdetype) {
    if(isBookOpen(cdekey, cdetype))
    {
      LOG.debug("Book is open maps will be cleared on book close event.");
      synchronized (this.openBookLock) {
        this.booksToClearOnClose.add(cdekey);
      }
    }
    else {
      LOG.debug("clearing maps final notification");
      clearMaps(cdekey, cdetype);
    }
  }

  /**
   * Runs under the instance monitor. First it drops this book's infos, their cached path and their
   * failed marks. Then it sweeps failed keys whose text contains both the key and the type. That
   * catches keys that onAssetDownloadFailed marked without any tracked info.
   */
  private synchronized void clearMaps(String cdekey, String cdetype) {
    Iterator<HashMap.Entry<String, OnDemandAssetDownloadInfo>> entries = this.assetInfos.entrySet().iterator();
    while (entries.hasNext()) {
      HashMap.Entry<String, OnDemandAssetDownloadInfo> entry = entries.next();
      if(entry.getValue().getCdeKey().equals(cdekey) && 
               entry.getValue().getCdeType().equals(cdetype))
      {
        synchronized(bookPathsLock)
        {
          bookPaths.remove(entry.getValue().getCdeKey());
        }
        synchronized(this)
        {
          entries.remove();
        }
        synchronized(failedLock)
        {
          this.failedAssetKeys.remove(entry.getKey());
        }
        
      }
    }
    
    synchronized(failedLock)
    {
      Iterator<String> failedKeys = this.failedAssetKeys.iterator();
      while(failedKeys.hasNext()) {
        String failedKey = failedKeys.next();
        if(failedKey.contains(cdekey) && failedKey.contains(cdetype))
        {
          failedKeys.remove();
        }
      }
    }
  }

  /**
   * Handles the event when the process gets restarted.
   */
  public void onProcessRestart() {
    // Every tracked download is first reported as failed. Entries of the open book are kept and
    // queued for clearing on close, and entries of other books are removed at once.
    LOG.debug(" Handling the event for process restart.");
    // is current book open.
    String openBookKey = null;
    String openBookType = null;
    // A copy is walked, because the failure of an asset already on disk completes and removes it.
    Iterator<HashMap.Entry<String, OnDemandAssetDownloadInfo>> entries = copyInfos().entrySet().iterator();
    
    while (entries.hasNext()) {
      HashMap.Entry<String, OnDemandAssetDownloadInfo> entry = entries.next();
      // treat every pending download as failed.
      onAssetDownloadFailed(entry.getValue().getCdeKey(), entry.getValue().getAssetId(), entry.getValue().getCdeType());
        
      if(isBookOpen(entry.getValue().getCdeKey(), entry.getValue().getCdeType()))
      {
        // the maps of the open book are cleared on book close.
        LOG.debug("Book is open maps will be cleared on book close event.");
        synchronized (this.openBookLock) {
          this.booksToClearOnClose.add(entry.getValue().getCdeKey());
        }
        openBookKey = entry.getValue().getCdeKey();
        openBookType = entry.getValue().getCdeType();
        
      }
      else {
        LOG.debug("clearing the book.");
        synchronized(bookPathsLock)
        {
          bookPaths.remove(entry.getValue().getCdeKey());
        }
        removeInfo(entry.getKey());
        synchronized(failedLock)
        {
          this.failedAssetKeys.remove(entry.getKey());
        }
      }
    } // end of all assets clean.
    
    // When an open book was seen, only failed keys whose info is still tracked are kept, which are
    // those of the open book. Otherwise every failed mark is cleared.
    synchronized(failedLock)
    {
      if(!StringUtils.isEmpty(openBookType) && !StringUtils.isEmpty(openBookKey)) 
      {
        Iterator<String> failedKeys = this.failedAssetKeys.iterator();
        while (failedKeys.hasNext()) {
          String failedKey = failedKeys.next();
          if (this.assetInfos.get(failedKey) == null) {
            failedKeys.remove();
          }
        }
      }
      else {
        this.failedAssetKeys.clear();
      }
    }
  }

  /**
   * Handles the book close event, clears the maps and deletes the pending book cache.
   *
   * @param cdekey
   * @param cdetype
   */
  public void onBookClose(final String cdekey, final String cdetype) {
   
    // The state of a book that was cleared while open is dropped here. A cache path left by a
    // failure is then deleted on a pool thread.
    LOG.debug("Handling the book close event.");
    boolean removeCache = false;
    synchronized (this.openBookLock) {
      removeCache = this.booksToClearOnClose.contains(cdekey);
      this.booksToClearOnClose.remove(cdekey);
    }
    if(removeCache){
      LOG.debug("clearing the ondemand map on book close.");
      clearMaps(cdekey, cdetype);
    }
    // The cache is deleted only when a failure set pendingCachePath.
    if(this.pendingCachePath != null)
    {
      // The path is captured now, so the task deletes this cache even if another failure replaces
      // the field meanwhile.
      final String cachePath = this.pendingCachePath;
      ThreadPool.getInstance().submit(new Runnable() { 
        @Override
        public void run(){
          // try thrice after every second to delete the cache.
          for (int i = 0; i < 3; i++) {
            try {
              // A one-second sleep comes before each attempt, so up to three deletions are tried
              // over about three seconds. Interrupts are ignored.
              Thread.sleep(YJBookConstants.MILLIS_PER_SECOND);
            } catch (InterruptedException e) {
            }
            if(deleteBookCache(cachePath)){
              // A path that a later failure set stays for that book's own close.
              if(pendingCachePath == cachePath) {
                pendingCachePath = null;
              }
              break;
            }
          }
        }
        
      }, "BookCloseHandler");
      
    }
    
  }

  /**
   * Clears the failed mark. If the key was marked and is still tracked, the indicator is shown
   * again, which also takes down the failure message.
   */
  public void onAssetRetry(String cdekey, String assetId, String cdetype) {
  
    String key = makeKey(cdekey, assetId, cdetype);
    boolean showDownload = false;
    synchronized(failedLock)
    {
      showDownload = this.failedAssetKeys.contains(key);
      this.failedAssetKeys.remove(key);
    }
    if(showDownload && this.assetInfos.get(key) != null)
    {
      updateProgressForAsset(this.assetInfos.get(key), key) ;
    }
    
  }

  /**
   * When the key was marked failed, the plain indicator is shown first and then replaced with the
   * retry variant. Otherwise only the retry variant is shown, and only if the asset is visible.
   */
  public void onAssetRetryWithPercentage(String cdekey, String assetId, String cdetype) {
    onAssetRetry(cdekey, assetId, cdetype);
    String key = makeKey(cdekey, assetId, cdetype);
    if(this.assetInfos.get(key) != null)
    {
      updateProgress(this.assetInfos.get(key), key, true) ;
    }
  
    
  }
  
}
