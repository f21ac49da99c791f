// Stand-in for the native book-security library's interface.
package com.amazon.yjreadersdk.interfaces;

import com.amazon.yjreadersdk.YJReaderSDKException;

public interface IBookSecurity
{
    String[] getSupportedVoucherVersions() throws YJReaderSDKException;

    void dispose();
}
