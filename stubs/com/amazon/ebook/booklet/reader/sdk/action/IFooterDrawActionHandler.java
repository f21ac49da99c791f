// Stand-in for the reader SDK's footer drawing hook.
package com.amazon.ebook.booklet.reader.sdk.action;

public interface IFooterDrawActionHandler
{
}
