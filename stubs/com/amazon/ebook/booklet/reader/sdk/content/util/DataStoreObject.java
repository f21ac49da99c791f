// Stand-in for the reader SDK's DataStoreObject: a value kept in a book's State under its key.
package com.amazon.ebook.booklet.reader.sdk.content.util;

public interface DataStoreObject
{
    String getKey();

    String getValue();
}
