package com.amazon.ebook.booklet.yjreader.impl;

/**
 * The cover view of YJ books.
 */
public class YJCoverView
{
    final YJBookController controller;

    /**
     * Keeps only the controller, set once and never replaced.
     */
    public YJCoverView(YJBookController controller)
    {
        this.controller = controller;
    }
}
