// Stand-in for the reader's utilities: font ramp files, and the generic fixed layout setting
// (system property reader.genericFixedLayout).
package com.amazon.ebook.booklet.reader.utils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Scanner;

public class ReaderUtils
{
    public static float[] readFontRamp(String path, int count)
    {
        float[] sizes = new float[count];
        int read = 0;
        try (Scanner scanner = new Scanner(new File(path)))
        {
            while (read < count && scanner.hasNextFloat())
            {
                sizes[read++] = scanner.nextFloat();
            }
        }
        catch (IOException e)
        {
            return null;
        }
        return Arrays.copyOf(sizes, read);
    }

    public static boolean isGenericFixedLayoutEnabled()
    {
        return Boolean.getBoolean("reader.genericFixedLayout");
    }
}
