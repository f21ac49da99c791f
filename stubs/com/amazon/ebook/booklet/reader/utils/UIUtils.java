// Stand-in for the reader's UI utilities: the font menu's sizes, row after row.
package com.amazon.ebook.booklet.reader.utils;

import java.util.Arrays;

public class UIUtils
{
    public static int[] resolveFontSizes(int[][] indices)
    {
        int[] sizes = new int[0];
        for (int[] row : indices)
        {
            int start = sizes.length;
            sizes = Arrays.copyOf(sizes, start + row.length);
            System.arraycopy(row, 0, sizes, start, row.length);
        }
        return sizes;
    }
}
