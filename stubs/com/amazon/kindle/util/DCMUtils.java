// Stand-in for the device's content catalog: finds a book by cdeKey and cdeType among the .kfx
// book files of the folder that the system property dcm.content.dir names.
package com.amazon.kindle.util;

import com.amazon.ebook.booklet.reader.sdk.content.BookInfo;

import java.io.File;
import java.io.IOException;

public class DCMUtils
{
    public static String getContentPathIfExists(String cdeKey, String cdeType)
    {
        File[] files = new File(System.getProperty("dcm.content.dir", "documents")).listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            try
            {
                BookInfo info = files[i].getName().endsWith(".kfx") ? new BookInfo(files[i]) : null;
                if (info != null && cdeKey.equals(info.getCdeKey()) && cdeType.equals(info.getCdeType()))
                {
                    return files[i].getPath();
                }
            }
            catch (IOException e)
            {
                // Not a readable book file.
            }
        }
        return null;
    }
}
