// Stand-in for the reader SDK's ScreenImage.
package com.amazon.ebook.booklet.reader.sdk.internal;

public class ScreenImage
{
}
