// Stand-in for the reader SDK's annotation provider.
package com.amazon.ebook.booklet.reader.sdk.content.annotation;

public interface AnnotationProvider
{
}
