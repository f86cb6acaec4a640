/*
 * Callbacks a tab row fires, by list position, when its tab is closed or chosen.
 */
package com.welnevo.webbrowsergo.browser.browser;

public interface ITab {

    public void onTabClose(int pos);

    public void onTabSelected(int pos, boolean isPrivate);
}
