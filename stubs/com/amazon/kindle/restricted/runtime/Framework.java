// Stand-in for the device framework's service registry.
package com.amazon.kindle.restricted.runtime;

import java.util.HashMap;
import java.util.Map;

public class Framework
{
    private static final Map<Class, Object> services = new HashMap<Class, Object>();

    public static synchronized Object getService(Class type)
    {
        return services.get(type);
    }

    public static synchronized void addService(Class type, Object service)
    {
        services.put(type, service);
    }
}
