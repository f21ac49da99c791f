// Stand-in for the reader's YJ file paths: <base>.dmp and <base>.yjh beside the book, and the
// files of <base>.sdr/resources, by name.
package com.amazon.ebook.booklet.reader.impl.todo;

import com.amazon.kindle.apps.util.sidecar.SidecarFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class YJFileUtil
{
    private static String sibling(File bookFile, String suffix)
    {
        String sidecar = SidecarFileUtil.getSidecarDirectory(bookFile);
        return sidecar.substring(0, sidecar.length() - ".sdr".length()) + suffix;
    }

    public static String getDmpPath(File bookFile)
    {
        return sibling(bookFile, ".dmp");
    }

    public static String getYjhPath(File bookFile)
    {
        return sibling(bookFile, ".yjh");
    }

    public static Collection<String> getResourcePaths(File bookFile)
    {
        List<String> paths = new ArrayList<String>();
        File[] files = new File(sibling(bookFile, ".sdr"), "resources").listFiles();
        if (files != null)
        {
            Arrays.sort(files);
            for (File file : files)
            {
                paths.add(file.getPath());
            }
        }
        return paths;
    }
}
