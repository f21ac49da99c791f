// Stand-in for the device's logger: writes to standard error; debug is on with -Dlog.debug=true.
package com.amazon.ebook.util.log;

import java.util.Arrays;

public class Log
{
    public static final String ERROR_ID = "error";

    private final String name;

    private Log(String name)
    {
        this.name = name;
    }

    public static Log getLogger(String name)
    {
        return new Log(name);
    }

    public static Log getLog(String name)
    {
        return getLogger(name);
    }

    public static boolean isDebugEnabled()
    {
        return Boolean.getBoolean("log.debug");
    }

    private void write(String level, String text, Throwable t)
    {
        System.err.println(level + " " + name + ": " + text + (t == null ? "" : " (" + t + ")"));
    }

    public void debug(String text)
    {
        if (isDebugEnabled())
        {
            write("D", text, null);
        }
    }

    public void info(String text)
    {
        write("I", text, null);
    }

    public void warn(String text)
    {
        warning(text);
    }

    public void warning(String text)
    {
        warning(text, null);
    }

    public void warning(String text, Throwable t)
    {
        write("W", text, t);
    }

    public void error(String text)
    {
        error(text, null);
    }

    public void error(String text, Throwable t)
    {
        write("E", text, t);
    }

    public void logError(LogMessage message, String[] values, String text, Throwable t)
    {
        error(message.format(values) + " " + text, t);
    }

    public void logDebug(LogMessage message, String[] values, String text)
    {
        debug(message.format(values) + " " + text);
    }

    public void errorWithDetails(String id, String[] values, String text, Throwable t)
    {
        error(id + Arrays.toString(values) + " " + text, t);
    }
}
