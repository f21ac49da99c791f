// Stand-in for the reader SDK's BookView.
package com.amazon.ebook.booklet.reader.sdk.internal;

public class BookView
{
}
