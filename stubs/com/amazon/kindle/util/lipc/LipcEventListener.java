// Stand-in for the device's LIPC event listener.
package com.amazon.kindle.util.lipc;

public interface LipcEventListener
{
    void onLipcEvent(LipcEvent event);
}
