/*
 * Listens for the transfer service's LIPC events and turns each one into a call on
 * OnDemandAssetDownloadManager. It registers itself on TRANSFER_TARGET as soon as it is
 * constructed. If registration fails it only logs, so the handler exists but gets no events. Every
 * event is read the same way, with the first three arguments taken as cdeKey, assetId and cdeType,
 * then dispatched by its event name.
 */
package com.amazon.ebook.booklet.yjreader.impl.ondemand;

import com.amazon.ebook.booklet.yjreader.impl.YJBookConstants;
import com.amazon.ebook.util.log.Log;
import com.amazon.kindle.util.lipc.LipcEvent;
import com.amazon.kindle.util.lipc.LipcEventListener;
import com.amazon.kindle.util.lipc.LipcException;
import com.amazon.kindle.util.lipc.LipcService;

/**
 * Hands the transfer service's events on LIPC target TRANSFER_TARGET to the manager. Each asset
 * event has the arguments cdeKey, assetId and cdeType; DOWNLOAD_COMPLETE may add "1" for an
 * optional asset and then the book's folder. PROCESS_RESTART has none.
 */
class AssetDownloadProgressHandler implements LipcEventListener {
  private static final Log LOG = Log.getLogger(AssetDownloadProgressHandler.class.getSimpleName());
  static final String TRANSFER_TARGET = "com.lab126.transfer";
  static final String DOWNLOAD_COMPLETE = "assetDownloadComplete";
  static final String DOWNLOAD_FAILED = "assetDownloadFailed";
  static final String RETRY = "assetRetry";
  static final String RETRY_WITH_PERCENTAGE = "assetRetryWithPercentage";
  static final String PROCESS_RESTART = "processRestart";
  private final OnDemandAssetDownloadManager manager;

  AssetDownloadProgressHandler(OnDemandAssetDownloadManager manager) {
    this.manager = manager;
    try {
      LipcService.getInstance().getDefaultSource().getTarget(TRANSFER_TARGET).addLipcEventListener(this);
    } catch (LipcException e) {
      LOG.error("Failed to register for transfer events");
    }
  }

  /**
   * Returns null instead of failing when the event carries fewer arguments than index needs; for
   * example, PROCESS_RESTART has no arguments and gives null for index 0.
   */
  private static String arg(LipcEvent event, int index) {
    return index < event.getArgCount() ? event.getArg(index) : null;
  }

  @Override
  public void onLipcEvent(LipcEvent event) {
    // The three arguments are read before the switch, even for PROCESS_RESTART, which is safe only
    // because arg tolerates missing ones.
    String cdeKey = arg(event, 0);
    String assetId = arg(event, 1);
    String cdeType = arg(event, 2);
    switch (event.getEventName()) {
      case DOWNLOAD_COMPLETE:
        // The optional flag is true only when argument 3 equals VALUE_ONE, so a missing argument
        // gives false. A missing folder argument reaches the manager as null.
        manager.onAssetDownloadComplete(cdeKey, assetId, cdeType, YJBookConstants.VALUE_ONE.equals(arg(event, 3)), arg(event, 4));
        break;
      case DOWNLOAD_FAILED:
        manager.onAssetDownloadFailed(cdeKey, assetId, cdeType);
        break;
      case RETRY:
        manager.onAssetRetry(cdeKey, assetId, cdeType);
        break;
      case RETRY_WITH_PERCENTAGE:
        manager.onAssetRetryWithPercentage(cdeKey, assetId, cdeType);
        break;
      case PROCESS_RESTART:
        manager.onProcessRestart();
        break;
      // Events with any other name are ignored.
      default:
        break;
    }
  }
}
