// Stand-in for the reader's screen chrome: each call prints what the screen would show and is
// remembered, the last of each kind.
package com.amazon.ebook.booklet.reader.sdk;

public class Ui
{
    public String message;

    public Integer progress;

    public Integer retryProgress;

    public int refreshes;

    public void showMessage(String message)
    {
        System.out.println("screen: message \"" + message + "\"");
        this.message = message;
    }

    public void showProgress(int percentage)
    {
        System.out.println("screen: progress " + percentage + "%");
        this.progress = percentage;
    }

    public void showProgressWithRetry(int percentage)
    {
        System.out.println("screen: progress " + percentage + "% with retry");
        this.retryProgress = percentage;
    }

    public void refresh()
    {
        System.out.println("screen: refresh");
        refreshes++;
    }
}
