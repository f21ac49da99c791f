// Stand-in for the reader SDK's Position: a place in a book.
package com.amazon.ebook.booklet.reader.sdk.content;

public interface Position
{
    int getLocation();

    String serialize();

    int compareTo(Position other);

    String getInternalId();
}
