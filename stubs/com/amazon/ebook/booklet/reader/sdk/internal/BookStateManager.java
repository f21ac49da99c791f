// Stand-in for the reader SDK's BookStateManager.
package com.amazon.ebook.booklet.reader.sdk.internal;

public class BookStateManager
{
}
