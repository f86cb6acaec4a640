/*
 * Builds three lookups once, when the class loads: each search engine's query URL to its name, the
 * URL to its index, and the index to the URL. The names come from Constant.searchEngineList. It
 * also formats byte counts for display.
 */
package com.welnevo.webbrowsergo.download;

import android.content.Context;

import com.welnevo.webbrowsergo.utility.Constant;

import java.util.HashMap;
import java.util.Locale;

/**
 * The search engines' URLs, in the spinner's order (Constant.searchEngineList), and size text.
 */
public class Utils {
    private static final String[] ENGINE_URLS = {
            "https://www.google.com/search?q=",
            "https://www.bing.com/search?q=",
            "https://duckduckgo.com/?q=",
            "https://search.yahoo.com/search?p="
    };

    public static final HashMap<String, String> urlToEngineNameMapping = new HashMap<>();
    public static final HashMap<String, Integer> urlToEngineMapping = new HashMap<>();
    public static final HashMap<Integer, String> engineToUrlMapping = new HashMap<>();

    static {
        for (int i = 0; i < ENGINE_URLS.length; i++) {
            // Index i here must match index i of Constant.searchEngineList, which needs at least
            // four entries or the class fails to load.
            urlToEngineNameMapping.put(ENGINE_URLS[i], Constant.searchEngineList.get(i).getName());
            urlToEngineMapping.put(ENGINE_URLS[i], i);
            engineToUrlMapping.put(i, ENGINE_URLS[i]);
        }
    }

    /**
     * The engine's icon as a drawable id, for Glide.
     */
    public static int getImage(Context context, String engineName) {
        return Constant.getImageId(context, engineName);
    }

    /**
     * A readable size: 1536 gives "1.5 KB".
     */
    public static String getDataSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Under 1024 the count prints as a whole number, such as "500 B". Above that it gets one
        // decimal in US format, so 1048575 bytes prints "1024.0 KB" after rounding, and sizes past
        // GB stay in GB.
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
