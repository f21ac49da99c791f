package com.amazon.ebook.booklet.yjreader.impl;

/**
 * The renderer capabilities of one fixed-layout type.
 */
public abstract class YJFixedLayoutRendererCapabilities extends YJRendererCapabilities
{
    /**
     * Protected, so only the per-type subclasses construct it.
     */
    protected YJFixedLayoutRendererCapabilities(YJBookController controller)
    {
        super(controller);
    }
}
