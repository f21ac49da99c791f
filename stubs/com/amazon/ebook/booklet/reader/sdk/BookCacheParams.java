// Stand-in for the reader SDK's BookCacheParams: the parameters of one off-screen caching run.
package com.amazon.ebook.booklet.reader.sdk;

public interface BookCacheParams
{
    String getParamsString();
}
