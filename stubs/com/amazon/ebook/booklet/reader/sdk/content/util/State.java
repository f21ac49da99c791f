// Stand-in for the reader SDK's book state: a properties file of DataStoreObjects by key; the last
// page read is kept under "lpr" as the serialized position.
package com.amazon.ebook.booklet.reader.sdk.content.util;

import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.content.BookFactory;
import com.amazon.ebook.booklet.reader.sdk.content.LastPageRead;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class State
{
    private final File file;

    private final Properties values = new Properties();

    private final Map<String, DataStoreObject> entries = new HashMap<String, DataStoreObject>();

    public State(File file, Book book, BookFactory bookFactory) throws InvalidSideCarFileException
    {
        this.file = file;
        if (file.exists())
        {
            try (Reader reader = new FileReader(file))
            {
                values.load(reader);
            }
            catch (IOException e)
            {
                throw new InvalidSideCarFileException("Cannot read state file " + file, e);
            }
        }
        String lpr = values.getProperty("lpr");
        if (lpr != null)
        {
            LastPageRead lastPageRead = new LastPageRead(bookFactory, book);
            lastPageRead.setPosition(lpr);
            entries.put(lastPageRead.getKey(), lastPageRead);
        }
    }

    public DataStoreObject get(String key)
    {
        return entries.get(key);
    }

    public void add(DataStoreObject entry)
    {
        entries.put(entry.getKey(), entry);
    }

    public void save() throws IOException
    {
        for (DataStoreObject entry : entries.values())
        {
            values.setProperty(entry.getKey(), entry.getValue());
        }
        try (Writer writer = new FileWriter(file))
        {
            values.store(writer, null);
        }
    }
}
