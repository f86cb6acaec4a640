/*
 * What a tab exposes to the lists: search selection, private flag, favicon, title and preview
 * image.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.graphics.Bitmap;

public interface IBrowser {

    public void onSelect(String search);

    public Boolean getIsPrivate();

    public Bitmap getFavIcon();

    public String getTitle();

    public Bitmap getBitmap();

}
