package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.internal.BookView;
import com.amazon.ebook.booklet.reader.sdk.ui.element.Viewport;

import java.util.HashMap;
import java.util.Map;

/**
 * The view of an open book: it keeps the reading settings it is given, by name, until it is
 * closed, and its current page is the one the controller's navigator opened.
 */
public class YJBookView extends BookView
{
    /**
     * Keyed by setting name. A later call for the same name replaces the value. Values are boxed
     * ints, except fontFace.
     */
    final Map<String, Object> settings = new HashMap<String, Object>();

    private final YJBookController controller;

    public YJBookView(YJBook book, YJBookController controller)
    {
        this.controller = controller;
    }

    /**
     * The apply flag is ignored here and in the other setters; the value is only recorded.
     */
    public void setFont(String fontFace, boolean apply)
    {
        settings.put("fontFace", fontFace);
    }

    public void setFont(int fontSize, boolean apply)
    {
        settings.put("fontSize", fontSize);
    }

    public void setMargins(int margins, boolean apply)
    {
        settings.put("margins", margins);
    }

    public void setSelectionMode(int selectionMode, boolean apply)
    {
        settings.put("selectionMode", selectionMode);
    }

    public void setTextAlignment(int textAlignment, boolean apply)
    {
        settings.put("textAlignment", textAlignment);
    }

    public void setLineSpacing(int lineSpacing, boolean apply)
    {
        settings.put("lineSpacing", lineSpacing);
    }

    /**
     * This asks the controller's navigator on every call, so the page is whatever that navigator
     * holds now.
     */
    public Viewport getCurrentPage()
    {
        return controller.getNavigator().getViewport();
    }

    /**
     * Only the settings are cleared; the navigator is left to the controller.
     */
    public void close()
    {
        settings.clear();
    }
}
