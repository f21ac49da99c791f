package com.amazon.ebook.booklet.yjreader.impl;

/**
 * The renderer capabilities of generic fixed-layout books (fixed-layout type 2).
 */
public class YJFFGenericRendererCapabilities extends YJFixedLayoutRendererCapabilities
{
    /**
     * Chosen for books of fixed-layout type 2; adds nothing to its base.
     */
    public YJFFGenericRendererCapabilities(YJBookController controller)
    {
        super(controller);
    }
}
