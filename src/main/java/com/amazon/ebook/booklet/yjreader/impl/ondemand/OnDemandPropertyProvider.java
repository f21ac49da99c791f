/*
 * Serves the manager's LIPC property, turning each hash-array request into an on-demand download
 * on a pool thread. Only accessHashArrayProperty does any work. The setters do nothing, and the
 * getters return 0 or null.
 */
package com.amazon.ebook.booklet.yjreader.impl.ondemand;

import com.amazon.ebook.util.log.Log;
import com.amazon.ebook.util.text.StringUtil;
import com.amazon.ebook.util.thread.ThreadPool;
import com.amazon.kindle.util.lipc.LipcException;
import com.amazon.kindle.util.lipc.LipcPropertyProviderNew;

import java.util.List;
import java.util.Map;

public class OnDemandPropertyProvider implements LipcPropertyProviderNew {
  private static final Log LOG = Log.getLogger(OnDemandPropertyProvider.class.getSimpleName());
  private OnDemandAssetDownloadManager manager;
  
  public OnDemandPropertyProvider (OnDemandAssetDownloadManager manager) {
    this.manager = manager;
  }
  
  @Override
  public void setProperty (String pName, String property, Map aContext)
      throws LipcException {

  }

  @Override
  public void setProperty (String pName, int property, Map aContext)
      throws LipcException {

  }

  @Override
  public int getIntProperty (String pName, Map aContext) throws LipcException {
    return 0;
  }

  @Override
  public String getStringProperty (String pName, Map aContext)
      throws LipcException {
    return null;
  }

  @SuppressWarnings ("unchecked")
  @Override
  public List accessHashArrayProperty (String pName, List property,
      Map aContext) throws LipcException {
    LOG.info("Received onDemandDownlaodRequest");
    // Only the first element of the list is read, and it is taken as a map from string names to
    // string values.
    Map<String,String> map = (Map<String,String>)property.get(0);
    if(map != null && !map.isEmpty()){
      String cdeKey = map.get("cdekey");
      String assetId = map.get("assetid");
      String cdeType = map.get("cdetype");
      String lastPosition = map.get("position");
      // A request missing any one of the four values is rejected as a whole, with nothing tracked.
      if(StringUtil.isEmpty(cdeKey)
          || StringUtil.isEmpty(assetId)
          || StringUtil.isEmpty(cdeType)
          || StringUtil.isEmpty(lastPosition) ){
        LOG.error("Received the request with invalid params.");
        return null;
      }
      // The manager call runs on the pool, so this LIPC call returns at once. Its result is always
      // null.
      ThreadPool.getInstance().submit(new Runnable() {
        
        @Override
        public void run (){
          manager.requestOnDemandDownload(cdeKey, assetId, cdeType, lastPosition );
        }
      }, "OnDemandAssetDownload");
      
    }else {
      LOG.error("could not get the value ");
    }
    return null;
  }

}
