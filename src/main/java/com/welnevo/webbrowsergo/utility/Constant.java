/*
 * Static helpers and constants shared across the app, with no instance state. They resolve
 * drawables from free-form names into resource ids or URIs, show long Snackbar messages
 * (optionally with an action that launches an intent), expose a fixed read-only list of
 * search-engine entries, and color an activity's status and navigation bars.
 */
package com.welnevo.webbrowsergo.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.browser.ItemData;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Constant {
    public static String PREF_NAME = "browser_mini_pref5";
    public static String SEPERATOR = "efw356u345dfg2342@SA%#&";

    public static String TABS = "tab";
    public static String BOOKMARK = "bookamrk";
    public static String SEARCH = "search";
    public static String HISTORY = "history";
    public static String SEARCH_ENGINE = "search engine";

    public static String getImagePath(Context context,String name){
        // If the name matches no drawable, getIdentifier returns 0 and the URI ends in "/0".
        return "android.resource://" + R.class.getPackage().getName() + "/" + getImageId(context, name);
    }

    /**
     * The name is lowercased, stripped of spaces and of both apostrophe forms, then trimmed, so
     * "Duck Duck'Go" looks up "duckduckgo".
     */
    public static int getImageId(Context context, String imageName) {
        return context.getResources().getIdentifier(imageName.toLowerCase().replaceAll(" ","").replaceAll("’","").replaceAll("'","").trim()
                , "drawable", context.getPackageName());
    }

    public static void showSnackbar(final ViewGroup parent, final String msg) {
        Snackbar.make(parent, msg, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackbarWithAction(final ViewGroup parent, final String msg, final String actionMsg, final Context context, final Intent intent) {
        // Tapping the action starts the given intent from the supplied context.
        Snackbar snackbar = Snackbar.make(parent, msg, Snackbar.LENGTH_LONG).setAction(actionMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   context.startActivity(intent);
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.show();
    }

    public final static int WRITE_PERMSSION_CODE = 1;
    public final static int LOCATION_PERMSSION_CODE = 2;

    /**
     * The Arrays.asList result is wrapped as unmodifiable, so add, remove or set calls throw
     * UnsupportedOperationException.
     */
    public static final List<ItemData> searchEngineList = Collections.unmodifiableList(
            Arrays.asList(
                    new ItemData("Google",R.drawable.google),
                    new ItemData("Bing",R.drawable.bing),
                    new ItemData("Duckduckgo",R.drawable.duckduckgo),
                    new ItemData("Yahoo",R.drawable.yahoo)
            )
    );

    /**
     * bgColor must be a format Color.parseColor accepts, such as "#RRGGBB", or parsing throws
     * IllegalArgumentException.
     */
    public static void setTitleBarLayout(Activity activity, String bgColor) {
        Window window = activity.getWindow();
        // The system bars must not be translucent and must draw their own backgrounds, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Black bars keep light status icons; any other color switches to dark icons
        if(bgColor.equalsIgnoreCase("#000000")){
            // setSystemUiVisibility replaces any flags set earlier, and "#FF000000" still takes
            // the other branch.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }else{
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(Color.parseColor(bgColor));
        window.setNavigationBarColor(Color.parseColor(bgColor));
    }

}
