// Stand-in for the reader SDK's RendererCapabilities.
package com.amazon.ebook.booklet.reader.sdk.internal;

public class RendererCapabilities
{
}
