// Stand-in for the device's file utilities, over java.nio.
package com.amazon.ebook.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileSystemUtil
{
    public static void copyFile(String from, String to) throws IOException
    {
        File target = new File(to);
        target.getAbsoluteFile().getParentFile().mkdirs();
        Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static boolean deleteRecursively(File file)
    {
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                deleteRecursively(child);
            }
        }
        file.delete();
        return !file.exists();
    }
}
