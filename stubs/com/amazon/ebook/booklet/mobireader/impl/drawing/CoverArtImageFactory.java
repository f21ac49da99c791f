// Stand-in for the reader's cover art factory.
package com.amazon.ebook.booklet.mobireader.impl.drawing;

public class CoverArtImageFactory
{
}
