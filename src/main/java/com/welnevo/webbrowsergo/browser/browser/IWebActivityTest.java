/*
 * Operations the host activity offers the tab list screen: getting, adding, closing and selecting
 * tabs for either the private or the normal set, and moving to other screens.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface IWebActivityTest {
    /**
     * Interface fields are implicitly static and final, so these two lists are single instances
     * shared by the whole process, not one per implementing object.
     */
    ArrayList<BrowserFragmentTest2> browserFragmentTestList = new ArrayList<>();
    ArrayList<BrowserFragmentTest2> privateBrowserFragmentTestList = new ArrayList<>();

    public ArrayList<BrowserFragmentTest2> getList(boolean isPrivate);

    public void onAllTabClose(boolean isPrivate);

    public void addTab(String url, boolean isPrivate, boolean desktopMode,
                       long tabId, Bitmap favicon, String title, Bitmap b);

    public void onTabClose(int pos, boolean isPrivate);

    public void onTabSelected(int pos, boolean isPrivate);

    public void goToBookmarks();

    public void goToHistory();

    public void goToDownload();

    public void goToHome();

    public void showAllTabs(boolean isPrivate);
}
