/*
 * Holds one tab's id, address, favicon, screenshot, desktop-mode flag and title, and converts
 * bitmaps to and from Base64 text that carries PNG bytes. Equality rests on the tab id alone:
 * equals and hashCode ignore every other field, so two records for the same tab with different
 * titles count as the same key in sets and maps.
 */
package com.welnevo.webbrowsergo.browser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public class TabDto {
    long tabId;
    String url;
    Bitmap icon;
    Bitmap screenshot;
    Boolean desktopMode;

    String title;

    /**
     * Leaves every other field null, so callers of the getters must handle a null url, title,
     * desktop mode and bitmaps.
     */
    public TabDto(long tabId) {
        this.tabId = tabId;
    }

    public TabDto(long tabId, String url, Bitmap icon, Bitmap screenshot, Boolean desktopMode, String title) {
        this.tabId = tabId;
        this.url = url;
        this.icon = icon;
        this.screenshot = screenshot;
        this.desktopMode = desktopMode;
        this.title = title;
    }

    public long getTabId() {
        return tabId;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getDesktopMode() {
        return desktopMode;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    @Override
    public String toString() {
        // The long is turned into text first, so the parts are joined with no separators, and a
        // null field shows up as the word null.
        return tabId + url + desktopMode + title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TabDto tabDto = (TabDto) o;

        // Compares ids only, which matches hashCode hashing only the id.
        return getTabId() == tabDto.getTabId();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTabId());
    }

    public String bitMapToString(Bitmap bitmap) {
        if (bitmap !=null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] b = byteArrayOutputStream.toByteArray();
            return Base64.encodeToString(b, Base64.DEFAULT);
        } else {
            // A null bitmap becomes the empty string, which stringToBitMap maps back to null, so
            // null survives a round trip.
            return "";
        }
    }

    public Bitmap stringToBitMap(String encodedString){
        // The argument must not be null, since isEmpty is called on it before anything else.
        if (!encodedString.isEmpty()) {
            try {
                byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        } else {
            return null;
        }
    }
}
