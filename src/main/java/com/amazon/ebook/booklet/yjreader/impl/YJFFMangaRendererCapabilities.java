package com.amazon.ebook.booklet.yjreader.impl;

/**
 * The renderer capabilities of manga fixed-layout books (fixed-layout type 1).
 */
public class YJFFMangaRendererCapabilities extends YJFixedLayoutRendererCapabilities
{
    /**
     * Chosen for books of fixed-layout type 1; adds nothing to its base.
     */
    public YJFFMangaRendererCapabilities(YJBookController controller)
    {
        super(controller);
    }
}
