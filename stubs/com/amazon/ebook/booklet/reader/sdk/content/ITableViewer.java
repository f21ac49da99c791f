// Stand-in for the reader SDK's table viewer.
package com.amazon.ebook.booklet.reader.sdk.content;

public interface ITableViewer
{
    void cleanup();
}
