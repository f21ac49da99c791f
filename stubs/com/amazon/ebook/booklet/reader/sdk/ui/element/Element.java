// Stand-in for the reader SDK's Element: one laid-out element of a page.
package com.amazon.ebook.booklet.reader.sdk.ui.element;

import com.amazon.ebook.booklet.reader.sdk.content.Position;

import java.awt.Rectangle;

public class Element
{
    private final Position position;

    private final Rectangle bounds;

    private final int line;

    public Element(Position position, Rectangle bounds, int line)
    {
        this.position = position;
        this.bounds = bounds;
        this.line = line;
    }

    public Rectangle getBounds(int index)
    {
        return bounds;
    }

    public int getLine(int index)
    {
        return line;
    }

    public Position getPosition()
    {
        return position;
    }
}
