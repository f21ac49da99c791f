// Stand-in for the reader's page navigator: the current position is the open page's start, and a
// jump prints a line and is remembered.
package com.amazon.ebook.booklet.reader.sdk;

import com.amazon.ebook.booklet.reader.sdk.content.Position;

public class PageNavigator
{
    public Position lastGoTo;

    private final ReaderSDK sdk;

    public PageNavigator(ReaderSDK sdk)
    {
        this.sdk = sdk;
    }

    public Position getCurrentPosition()
    {
        BookNavigator navigator = sdk.getNavigator();
        return (navigator == null || navigator.getViewport() == null) ? null : navigator.getViewport().getStart();
    }

    public void goToPosition(Position position)
    {
        System.out.println("screen: page at " + (position == null ? null : position.serialize()));
        this.lastGoTo = position;
    }
}
