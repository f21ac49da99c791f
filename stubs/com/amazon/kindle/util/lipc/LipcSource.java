// Stand-in for a LIPC source: exported hash-array properties and event targets by name. The
// other side of the bus sets a property with setHasharrayProperty.
package com.amazon.kindle.util.lipc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LipcSource
{
    private final Map<String, LipcPropertyProviderNew> properties = new HashMap<String, LipcPropertyProviderNew>();

    private final Map<String, LipcTarget> targets = new HashMap<String, LipcTarget>();

    public synchronized LipcTarget getTarget(String name)
    {
        if (!targets.containsKey(name))
        {
            targets.put(name, new LipcTarget());
        }
        return targets.get(name);
    }

    public synchronized void exportHasharrayProperty(String name, LipcPropertyProviderNew provider) throws LipcException
    {
        properties.put(name, provider);
    }

    public List setHasharrayProperty(String name, List value) throws LipcException
    {
        LipcPropertyProviderNew provider;
        synchronized (this)
        {
            provider = properties.get(name);
        }
        if (provider == null)
        {
            throw new LipcException(1, "No property " + name);
        }
        return provider.accessHashArrayProperty(name, value, new HashMap());
    }
}
