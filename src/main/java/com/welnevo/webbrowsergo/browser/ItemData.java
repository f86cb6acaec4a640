/*
 * Pairs a name with a drawable resource id. SpinnerAdapter reads getImageId for the icon, and
 * ArrayAdapter gets the name through toString.
 */
package com.welnevo.webbrowsergo.browser;

/**
 * A search engine in the spinner: its name and icon.
 */
public class ItemData {
    String name;
    int imageId;

    public ItemData(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    /**
     * The spinner's text.
     */
    @Override
    public String toString() {
        return name;
    }
}
