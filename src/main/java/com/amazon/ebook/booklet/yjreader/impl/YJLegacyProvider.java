package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.content.annotation.AnnotationProvider;

/**
 * The annotation provider of YJ books.
 */
public class YJLegacyProvider implements AnnotationProvider
{
}
