// Stand-in for the reader SDK's Link: a link on a page.
package com.amazon.ebook.booklet.reader.sdk.ui.element;

public class Link
{
}
