/*
 * Robolectric tests of how the browser activity starts: with no saved state, from tabs saved
 * through DBHelper, and from intents sent by other apps. Each test calls the base class's launch,
 * sometimes with an intent. It then reads the normal and private tab lists through
 * activity.getList(false) and getList(true), the shown tab through shown() and its page engine
 * through engine(). Later intents go through controller.newIntent followed by idle(), so the
 * activity has handled them before the asserts run.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.welnevo.webbrowsergo.browser.TabDto;
import com.welnevo.webbrowsergo.database.DBHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start, and links from other apps. */
public class StartTest extends BrowserTestBase {

    @Test
    public void startsWithOneTabOnTheSearchEngine() {
        launch();
        // A fresh start holds exactly one normal tab and no private tab.
        assertEquals(1, activity.getList(false).size());
        assertEquals(0, activity.getList(true).size());
        // The first tab loads the search engine's query prefix with an empty query, and its search
        // box shows the same text.
        assertEquals("https://www.google.com/search?q=", engine(shown()).getLastLoadedUrl());
        assertEquals("https://www.google.com/search?q=", shown().etSearch.getText().toString());
        // Pausing the activity must reach the shown tab's engine as well.
        controller.pause();
        assertTrue(engine(shown()).wasOnPauseCalled());
    }

    /** Ids more than 24.8 days apart overflowed the old int comparison and came back reversed. */
    @Test
    public void restoresSavedTabsInTabIdOrder() {
        // 3,000,000,000 ms is more than Integer.MAX_VALUE (2,147,483,647). An int cast of later
        // minus earlier therefore gives 3,000,000,000 − 4,294,967,296 = −1,294,967,296, which
        // would rank the later tab first.
        long earlier = 1_600_000_000_000L;
        long later = earlier + 3_000_000_000L;
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // The later tab is inserted first, so only a restore that sorts by tab id, and not by
        // insertion order, passes. The earlier row has no bitmaps, so a null icon and screenshot
        // must be accepted.
        db.insertTab(new TabDto(later, "https://later.example/", icon, icon, true, "Later"));
        db.insertTab(new TabDto(earlier, "https://earlier.example/", null, null, false, "Earlier"));

        launch();

        List<BrowserFragmentTest2> tabs = activity.getList(false);
        assertEquals(2, tabs.size());
        // The restored fragment's unique id is the saved tab id.
        assertEquals(earlier, tabs.get(0).getUniqueId());
        assertEquals("https://earlier.example/", tabs.get(0).getUrl());
        BrowserFragmentTest2 second = tabs.get(1);
        assertEquals("https://later.example/", second.getUrl());
        assertEquals("Later", second.getTitle());
        // The desktop flag, the title and both bitmaps of a row come back on its tab.
        assertTrue(second.getDesktopMode());
        assertNotNull(second.getFavIcon());
        assertNotNull(second.getBitmap());
    }

    @Test
    public void opensLinksFromOtherApps() {
        // A VIEW intent at launch opens its link in a second normal tab, next to the start tab.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page")));
        assertEquals(2, activity.getList(false).size());
        assertEquals("https://example.com/page", engine(shown()).getLastLoadedUrl());

        // The private flag is sent as the String extra "true", and the asserts below need it to
        // open a private tab and show the private pager.
        controller.newIntent(new Intent().putExtra("url", "https://private.example/").putExtra("isPrivate", "true"));
        idle();
        assertEquals(View.VISIBLE, pager(true).getVisibility());
        assertEquals(1, activity.getList(true).size());
        assertEquals("https://private.example/", engine(shown()).getLastLoadedUrl());

        // A mailto link is refused with a toast and adds no tab to either list.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:someone@example.com")));
        idle();
        assertEquals("mailto:someone@example.com cannot be open", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.getList(false).size());
        assertEquals(1, activity.getList(true).size());
    }
}
