/*
 * Base for Robolectric tests of the browser activity. launch builds and resumes WebActivityTest,
 * and the helpers drive the UI by clicking views and idling the paused main looper so posted work
 * runs. shown, pager and webView find the tab on display and its WebView, and row lays out a
 * RecyclerView to reach its rows. started and menu follow the browser into other screens and its
 * bottom sheet. Tests call launch before any helper that reads activity.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the browser as Android would and plays the web engine's part through Robolectric's
 * WebView. The tab lists are static, so each test starts with them empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public abstract class BrowserTestBase {
    protected ActivityController<WebActivityTest> controller;
    protected WebActivityTest activity;

    @Before
    public void clearTabs() {
        IWebActivityTest.browserFragmentTestList.clear();
        IWebActivityTest.privateBrowserFragmentTestList.clear();
    }

    protected WebActivityTest launch(Intent intent) {
        // setup() takes the activity through create, start, resume and visible in one call. The
        // idle after it runs what those steps posted.
        controller = Robolectric.buildActivity(WebActivityTest.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected WebActivityTest launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 10 s (Glide and Pump work on threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop stops early once the condition holds but returns quietly if it never does, so
        // the test must assert the condition afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected ViewPager2 pager(boolean isPrivate) {
        return isPrivate ? activity.activityWebTestBinding.privateTabViewpager : activity.activityWebTestBinding.normalTabViewpager;
    }

    /** The tab on show: the current page of the visible pager. */
    protected BrowserFragmentTest2 shown() {
        // Whether the private pager is visible decides which list, and its current item is the
        // index into that list.
        boolean isPrivate = pager(true).getVisibility() == View.VISIBLE;
        return activity.getList(isPrivate).get(pager(isPrivate).getCurrentItem());
    }

    protected static WebView webView(BrowserFragmentTest2 tab) {
        return tab.mAgentWeb.getWebCreator().getWebView();
    }

    protected static ShadowWebView engine(BrowserFragmentTest2 tab) {
        return shadowOf(webView(tab));
    }

    /** Lays the list out and returns its row at position. */
    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Without a measure and layout the list has created no rows, and
        // findViewHolderForAdapterPosition returns null. A position below the 2000-pixel height
        // may still be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Builds the activity that the browser started last, from the intent it started it with. */
    protected <T extends Activity> T started(Class<T> activityClass) {
        // Each call consumes the intent it reads, and the assertion fails when that intent named
        // another activity class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return started;
    }

    /** Opens the shown tab's bottom-sheet menu and taps the item with this id. */
    protected void menu(int itemId) {
        click(shown().imgmenu);
        // The latest shown dialog is taken to be the bottom sheet that the menu click opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(itemId));
    }
}
