// Stand-in for the reader's resource bundle: the font menu and the font size ramps.
package com.amazon.ebook.booklet.reader.resources;

import java.util.ListResourceBundle;

public class ReaderResources extends ListResourceBundle
{
    protected Object[][] getContents()
    {
        return new Object[][] {
            {"font.menu.size.list", new int[][] {{0, 1, 2, 3}, {4, 5, 6, 7}}},
            {"font.size.mapping", new float[] {7f, 8f, 9f, 10f, 12f, 14f, 18f, 24f}},
            {"font.size.mapping.cjk", new float[] {8f, 9f, 10f, 12f, 14f, 16f, 20f, 26f}},
            {"font.size.mapping.indic", new float[] {9f, 10f, 11f, 13f, 15f, 17f, 21f, 28f}},
        };
    }
}
