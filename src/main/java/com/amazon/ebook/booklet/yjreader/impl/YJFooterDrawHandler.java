package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.action.IFooterDrawActionHandler;

/**
 * The footer draw handler of YJ books.
 */
public class YJFooterDrawHandler implements IFooterDrawActionHandler
{
}
