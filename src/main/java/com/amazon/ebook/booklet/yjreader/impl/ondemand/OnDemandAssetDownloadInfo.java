/*
 * Records one requested asset of a book, named by cdeKey, cdeType and assetId, with the positions
 * waiting for it. The first position comes at construction, and addPosition appends later ones,
 * duplicates included.
 */
package com.amazon.ebook.booklet.yjreader.impl.ondemand;

import com.amazon.ebook.booklet.yjreader.impl.YJPosition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One requested asset of a book, and the positions waiting for it.
 */
class OnDemandAssetDownloadInfo {
  private final String cdeKey;
  private final String cdeType;
  private final String assetId;
  /**
   * Copy-on-write, so iterating getPositions while another thread adds gives a snapshot without
   * ConcurrentModificationException; getPositions hands out this live list.
   */
  private final List<YJPosition> positions = new CopyOnWriteArrayList<YJPosition>();

  OnDemandAssetDownloadInfo(String cdeKey, String cdeType, String assetId, YJPosition position) {
    this.cdeKey = cdeKey;
    this.cdeType = cdeType;
    this.assetId = assetId;
    this.positions.add(position);
  }

  String getCdeKey() {
    return cdeKey;
  }

  String getCdeType() {
    return cdeType;
  }

  String getAssetId() {
    return assetId;
  }

  List<YJPosition> getPositions() {
    return positions;
  }

  void addPosition(YJPosition position) {
    positions.add(position);
  }
}
