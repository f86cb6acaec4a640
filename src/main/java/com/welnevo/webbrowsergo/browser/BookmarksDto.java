/*
 * Carries what a bookmark row displays and what openInBrowser needs to reopen it: title, url,
 * private flag and desktop mode, all set once in the constructor.
 */
package com.welnevo.webbrowsergo.browser;

import java.util.Objects;

/**
 * One bookmarked page; its identity rests on the url alone, so bookmarking a page again finds it.
 */
public class BookmarksDto {
    String title;
    boolean isPrivate;
    String url;
    boolean desktopMode;

    public BookmarksDto(String title, boolean isPrivate, String url, boolean desktopMode) {
        this.title = title;
        this.isPrivate = isPrivate;
        this.url = url;
        this.desktopMode = desktopMode;
    }

    public String getTitle() {
        return title;
    }

    public boolean getIsPrivate() {
        return isPrivate;
    }

    public String getUrl() {
        return url;
    }

    public boolean getDesktopMode() {
        return desktopMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // For example, ("A", false, u, false) equals ("B", true, u, true); two null urls are also
        // equal through Objects.equals.
        return Objects.equals(url, ((BookmarksDto) o).url);
    }

    @Override
    public int hashCode() {
        // Hashing the url alone keeps hashCode consistent with equals in hash-based collections.
        return Objects.hash(url);
    }
}
