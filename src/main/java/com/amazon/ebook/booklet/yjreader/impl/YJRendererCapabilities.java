/*
 * Renderer capabilities for reflowable books that keep the controller which made them; the
 * fixed-layout subclasses pass theirs up through this constructor.
 */
package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.internal.RendererCapabilities;

/**
 * The renderer capabilities of reflowable books.
 */
public class YJRendererCapabilities extends RendererCapabilities
{
    final YJBookController controller;

    public YJRendererCapabilities(YJBookController controller)
    {
        this.controller = controller;
    }
}
