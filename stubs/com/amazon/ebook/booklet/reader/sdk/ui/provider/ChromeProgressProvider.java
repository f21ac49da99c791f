// Stand-in for the reader SDK's ChromeProgressProvider: the reading progress shown in the chrome.
package com.amazon.ebook.booklet.reader.sdk.ui.provider;

public class ChromeProgressProvider
{
}
