package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.ui.element.Element;

/**
 * One search hit: the page element it lies in and its sentence index.
 */
public class SearchElement
{
    public final Element element;

    public final int index;

    /**
     * Neither argument is checked, and both fields stay fixed after construction.
     */
    public SearchElement(Element element, int index)
    {
        this.element = element;
        this.index = index;
    }
}
