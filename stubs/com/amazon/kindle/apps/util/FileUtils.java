// Stand-in for the device's file checks.
package com.amazon.kindle.apps.util;

import java.io.File;

public class FileUtils
{
    public static boolean fileExists(String path)
    {
        return path != null && new File(path).exists();
    }
}
