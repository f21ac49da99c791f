// Stand-in for the reader SDK's renderer of a book and its cache service, which hand caching
// requests to the native renderer.
package com.amazon.ebook.booklet.reader.sdk;

import com.amazon.ebook.booklet.yjreader.impl.YJRenderer;

import java.io.IOException;

public class Renderer
{
    public Renderer getCacheService()
    {
        return this;
    }

    public String process(String request) throws IOException
    {
        return YJRenderer.renderForCache(request);
    }
}
