// Stand-in for the reader SDK's factory of generic fixed-layout data.
package com.amazon.ebook.booklet.reader.sdk.content.fixedlayout;

public class YJGenericFixedLayoutDataV3Factory
{
}
