// Stand-in for the device's structured log message: a name and its field names.
package com.amazon.ebook.util.log;

public class LogMessage
{
    private final String name;

    private final String[] fieldNames;

    public LogMessage(String name, String[] fieldNames)
    {
        this.name = name;
        this.fieldNames = fieldNames;
    }

    String format(String[] values)
    {
        StringBuilder text = new StringBuilder(name);
        for (int i = 0; i < fieldNames.length && i < values.length; i++)
        {
            text.append(i == 0 ? ": " : ", ").append(fieldNames[i]).append('=').append(values[i]);
        }
        return text.toString();
    }
}
