// Stand-in for the reader's position manager of generic fixed-layout books.
package com.amazon.ebook.booklet.reader.impl.position;

import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;
import com.amazon.ebook.booklet.reader.sdk.position.PositionManager;

public class EnhancedPositionManager extends PositionManager
{
    public EnhancedPositionManager(ReaderSDK sdk)
    {
    }
}
