/*
 * Holds one visit's time, title, private flag and url, set once in the constructor and read
 * through getters.
 */
package com.welnevo.webbrowsergo.browser;

import java.util.Objects;

/**
 * One visited page; stored by SessionManager as Gson JSON.
 */
public class HistoryDto {
    long time;
    String title;
    boolean isPrivate;
    String url;

    public HistoryDto(long time, String title, boolean isPrivate, String url) {
        this.time = time;
        this.title = title;
        this.isPrivate = isPrivate;
        this.url = url;
    }

    public long getTime() {
        return time;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HistoryDto that = (HistoryDto) o;
        // All four fields take part, so two visits to the same url at different times stay
        // distinct: with times 1000 and 2000 for one url, equals is false.
        return time == that.time && isPrivate == that.isPrivate
                && Objects.equals(title, that.title) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        // Built from the same four fields as equals, so equal visits hash alike.
        return Objects.hash(time, title, isPrivate, url);
    }
}
