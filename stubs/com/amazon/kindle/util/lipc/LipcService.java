// Stand-in for the device's IPC bus (LIPC), in process: one default source.
package com.amazon.kindle.util.lipc;

public class LipcService
{
    private static final LipcService INSTANCE = new LipcService();

    private final LipcSource defaultSource = new LipcSource();

    public static LipcService getInstance()
    {
        return INSTANCE;
    }

    public LipcSource getDefaultSource()
    {
        return defaultSource;
    }
}
