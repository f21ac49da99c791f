// Stand-in for the reader SDK's CacheParamInvalidException: cache parameters that cannot be built.
package com.amazon.ebook.booklet.reader.sdk;

public class CacheParamInvalidException extends Exception
{
}
