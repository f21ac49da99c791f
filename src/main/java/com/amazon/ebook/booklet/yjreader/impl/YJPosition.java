package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.content.Position;

/**
 * A position in a YJ book, identified by its position id; serialized, it is the id as decimal text.
 */
public class YJPosition implements Position
{
    private final Long positionId;

    public YJPosition(YJBook book, String serializedPosition)
    {
        // Null or non-decimal text throws NumberFormatException. The book is not kept, so null is
        // accepted.
        this.positionId = Long.valueOf(serializedPosition);
    }

    public Long getPositionId()
    {
        return positionId;
    }

    public int getLocation()
    {
        // Truncates to int, so ids past Integer.MAX_VALUE wrap: 4294967396 gives 100.
        return positionId.intValue();
    }

    public String serialize()
    {
        return positionId.toString();
    }

    public int compareTo(Position other)
    {
        // A position of another class throws ClassCastException.
        return positionId.compareTo(((YJPosition) other).positionId);
    }

    public String getInternalId()
    {
        return serialize();
    }
}
