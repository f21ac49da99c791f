// Stand-in for the reader SDK's DataStoreFactory: makes the stored object of one key.
package com.amazon.ebook.booklet.reader.sdk.content.util;

public interface DataStoreFactory
{
    DataStoreObject createDataStoreObject(Object context);

    String getKey();
}
