/*
 * Listens for the reader's LIPC events and forwards screen navigation, book close and book clear
 * to OnDemandAssetDownloadManager. It registers on READER_TARGET in its constructor and only logs
 * if that fails, which leaves it without events. The sdk argument is accepted but not kept.
 */
package com.amazon.ebook.booklet.yjreader.impl.ondemand;

import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;
import com.amazon.ebook.util.log.Log;
import com.amazon.kindle.util.lipc.LipcEvent;
import com.amazon.kindle.util.lipc.LipcEventListener;
import com.amazon.kindle.util.lipc.LipcException;
import com.amazon.kindle.util.lipc.LipcService;

/**
 * Hands the reader's events on LIPC target READER_TARGET to the manager: BOOK_CLOSED and
 * BOOK_CLEARED with the book's cdeKey and cdeType, and SCREEN_NAVIGATED.
 */
class BookSwitchHandler implements LipcEventListener {
  private static final Log LOG = Log.getLogger(BookSwitchHandler.class.getSimpleName());
  static final String READER_TARGET = "com.lab126.booklet.reader";
  static final String BOOK_CLOSED = "bookClosed";
  static final String BOOK_CLEARED = "bookCleared";
  static final String SCREEN_NAVIGATED = "screenNavigated";
  private final OnDemandAssetDownloadManager manager;

  BookSwitchHandler(OnDemandAssetDownloadManager manager, ReaderSDK sdk) {
    this.manager = manager;
    try {
      LipcService.getInstance().getDefaultSource().getTarget(READER_TARGET).addLipcEventListener(this);
    } catch (LipcException e) {
      LOG.error("Failed to register for reader events");
    }
  }

  @Override
  public void onLipcEvent(LipcEvent event) {
    if (SCREEN_NAVIGATED.equals(event.getEventName())) {
      manager.onScreenNavigated();
    } else if (BOOK_CLOSED.equals(event.getEventName())) {
      // Arguments 0 and 1 are read without the count check AssetDownloadProgressHandler makes, so
      // BOOK_CLOSED and BOOK_CLEARED must each carry cdeKey and then cdeType.
      manager.onBookClose(event.getArg(0), event.getArg(1));
    } else if (BOOK_CLEARED.equals(event.getEventName())) {
      manager.onBookCleared(event.getArg(0), event.getArg(1));
    }
  }
}
