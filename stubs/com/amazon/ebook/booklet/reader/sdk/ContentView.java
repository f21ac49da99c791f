// Stand-in for the reader's content view: attached assets print a line and are remembered.
package com.amazon.ebook.booklet.reader.sdk;

public class ContentView
{
    public String attachedAsset;

    public boolean attachedOnDemand;

    private final PageNavigator pageNavigator;

    public ContentView(ReaderSDK sdk)
    {
        this.pageNavigator = new PageNavigator(sdk);
    }

    public void attachAsset(boolean onDemand, String assetPath)
    {
        System.out.println("screen: asset " + assetPath + (onDemand ? " attached on demand" : " attached"));
        this.attachedOnDemand = onDemand;
        this.attachedAsset = assetPath;
    }

    public PageNavigator getPageNavigator()
    {
        return pageNavigator;
    }
}
