// Stand-in for the reader SDK's Viewport: the elements of the page on screen.
package com.amazon.ebook.booklet.reader.sdk.ui.element;

import com.amazon.ebook.booklet.reader.sdk.content.Position;

public class Viewport
{
    private final Element[] elements;

    public Viewport(Element[] elements)
    {
        this.elements = elements;
    }

    public Element[] getElements()
    {
        return elements;
    }

    public Position getStart()
    {
        return elements[0].getPosition();
    }

    public Position getEnd()
    {
        return elements[elements.length - 1].getPosition();
    }
}
