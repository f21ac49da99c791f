// Stand-in for the reader SDK's PositionManager.
package com.amazon.ebook.booklet.reader.sdk.position;

public class PositionManager
{
}
