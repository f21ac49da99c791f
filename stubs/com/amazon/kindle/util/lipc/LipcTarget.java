// Stand-in for a LIPC event target: its listeners, to which the other side of the bus sends
// events with sendEvent.
package com.amazon.kindle.util.lipc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LipcTarget
{
    private final List<LipcEventListener> listeners = new CopyOnWriteArrayList<LipcEventListener>();

    public void addLipcEventListener(LipcEventListener listener) throws LipcException
    {
        listeners.add(listener);
    }

    public void removeLipcEventListener(LipcEventListener listener) throws LipcException
    {
        listeners.remove(listener);
    }

    public void sendEvent(String name, String... args)
    {
        for (LipcEventListener listener : listeners)
        {
            listener.onLipcEvent(new LipcEvent(name, args));
        }
    }
}
