// Stand-in for the device's LIPC event: a name and its string arguments.
package com.amazon.kindle.util.lipc;

public class LipcEvent
{
    private final String eventName;

    private final String[] args;

    public LipcEvent(String eventName, String[] args)
    {
        this.eventName = eventName;
        this.args = args;
    }

    public String getEventName()
    {
        return eventName;
    }

    public int getArgCount()
    {
        return args.length;
    }

    public String getArg(int index)
    {
        return args[index];
    }
}
