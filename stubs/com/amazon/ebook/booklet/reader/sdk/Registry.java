// Stand-in for the reader SDK's registry of plug-in handlers: it keeps what is registered.
package com.amazon.ebook.booklet.reader.sdk;

import com.amazon.ebook.booklet.reader.sdk.content.util.DataStoreFactory;
import com.amazon.ebook.booklet.reader.sdk.event.ReaderGlobalStateHandler;

public class Registry
{
    public DataStoreFactory dataStoreFactory;

    public ReaderGlobalStateHandler globalStateHandler;

    public Object fixedLayoutDataFactory;

    public void registerDataStoreFactory(DataStoreFactory factory)
    {
        this.dataStoreFactory = factory;
    }

    public void registerGlobalStateHandler(ReaderGlobalStateHandler handler)
    {
        this.globalStateHandler = handler;
    }

    public void registerFixedLayoutDataFactory(Object factory)
    {
        this.fixedLayoutDataFactory = factory;
    }
}
