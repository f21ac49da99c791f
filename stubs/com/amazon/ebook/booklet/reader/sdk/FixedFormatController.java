// Stand-in for the reader SDK's FixedFormatController: drives a fixed-layout book.
package com.amazon.ebook.booklet.reader.sdk;

public interface FixedFormatController
{
    BookNavigator getFixedFormatNavigator();

    void setInitialPosition(String internalId);

    void close();
}
