// Stand-in for the reader SDK's BookNavigator: the page navigator of the open book.
package com.amazon.ebook.booklet.reader.sdk;

import com.amazon.ebook.booklet.reader.sdk.ui.element.Viewport;

public interface BookNavigator
{
    Viewport getViewport();
}
