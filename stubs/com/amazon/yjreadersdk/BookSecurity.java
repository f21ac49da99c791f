// Stand-in for the native book-security library: reports the voucher versions that the system
// property yj.voucherVersions lists, comma separated, and fails when none is set.
package com.amazon.yjreadersdk;

import com.amazon.yjreadersdk.interfaces.IBookSecurity;

public class BookSecurity implements IBookSecurity
{
    public static int liveInstances;

    public static IBookSecurity getNativeInstance() throws YJReaderSDKException
    {
        liveInstances++;
        return new BookSecurity();
    }

    public String[] getSupportedVoucherVersions() throws YJReaderSDKException
    {
        String versions = System.getProperty("yj.voucherVersions", "");
        if (versions.isEmpty())
        {
            throw new YJReaderSDKException("no voucher versions reported");
        }
        return versions.split(",");
    }

    public void dispose()
    {
        liveInstances--;
    }
}
