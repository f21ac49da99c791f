// Stand-in for the device's sidecar paths: a book's sidecar folder is <dir>/<base>.sdr.
package com.amazon.kindle.apps.util.sidecar;

import java.io.File;

public class SidecarFileUtil
{
    public static String getSidecarDirectory(File bookFile)
    {
        String name = bookFile.getName();
        String base = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        return new File(bookFile.getAbsoluteFile().getParentFile(), base + ".sdr").getPath();
    }
}
