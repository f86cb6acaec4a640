/*
 * Drives the History and Bookmarks screens from the browser menu and checks what they show against
 * what SessionManager stores. Visits are fed in through the shown tab's WebViewClient, and
 * bookmarks through the bookmark menu item. The RecyclerView rows on each screen are then tapped
 * to delete, open or clear entries. Opening an entry must start WebActivityTest and finish the
 * screen. backToBrowser hands that intent to the running activity, so the test can check which tab
 * opened and what it loaded.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.SessionManager;
import com.welnevo.webbrowsergo.browser.BookamrksActivity;
import com.welnevo.webbrowsergo.browser.HistoryActivity;
import com.welnevo.webbrowsergo.browser.HistoryDto;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The History and Bookmarks screens. */
public class HistoryBookmarksTest extends BrowserTestBase {

    private static String url(RecyclerView list, int position) {
        // row must return a view holder bound at that position. The URL text is read from it.
        return ((TextView) row(list, position).itemView.findViewById(R.id.tvUrl)).getText().toString();
    }

    private static RecyclerView list(Activity screen) {
        // Both screens use the same list id, so one helper serves History and Bookmarks.
        return screen.findViewById(R.id.list);
    }

    /** Hands the intent a screen started back to the running browser, as singleTask does. */
    private void backToBrowser(Activity screen) {
        // Takes the next intent the screen started, which must target WebActivityTest.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivityTest.class.getName(), intent.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Delivers the intent to the existing activity through onNewIntent instead of creating a
        // second one, then runs pending main-looper work.
        controller.newIntent(intent);
        idle();
    }

    @Test
    public void historyListsDeletesOpensAndClearsVisitedPages() {
        launch();
        WebView view = webView(shown());
        // Records two visits. The asserts below expect the later visit listed first.
        engine(shown()).getWebViewClient().doUpdateVisitedHistory(view, "https://one.example/", false);
        engine(shown()).getWebViewClient().doUpdateVisitedHistory(view, "https://two.example/", false);

        menu(R.id.imghistry);
        HistoryActivity history = started(HistoryActivity.class);
        RecyclerView list = list(history);
        assertEquals(2, list.getAdapter().getItemCount());
        // History lists newest first, so two.example, visited last, is row 0.
        assertEquals("https://two.example/", url(list, 0));

        // Deleting row 0 removes two.example and leaves one stored entry.
        click(row(list, 0).itemView.findViewById(R.id.imgdelete));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new SessionManager(history).getHistory().size());

        // Row 0 is now one.example. Opening it adds a second normal tab rather than reusing the
        // shown one.
        click(row(list, 0).itemView);
        backToBrowser(history);
        assertEquals(2, activity.getList(false).size());
        assertEquals("https://one.example/", engine(shown()).getLastLoadedUrl());

        // The still-open list is checked after Clear All, so clearing must update the adapter as
        // well as storage.
        click(history.findViewById(R.id.clearAll));
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(new SessionManager(history).getHistory().isEmpty());
    }

    @Test
    public void removingAnEntryThatIsNotStoredSaysSo() {
        launch();
        // This entry was never added, so removing it must report by toast instead of failing.
        new SessionManager(activity).removefromHistory(new HistoryDto(1L, "Gone", false, "https://gone.example/"));
        assertEquals("Entry not found", ShadowToast.getTextOfLatestToast());
    }

    /** A bookmark made in a private desktop tab opens again as a private desktop tab. */
    @Test
    public void bookmarksToggleListOpenInTheirModeAndClear() {
        launch();
        // The bookmark item toggles: the first press adds the shown page and the second removes
        // it.
        menu(R.id.imgbookmark);
        assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
        menu(R.id.imgbookmark);
        assertEquals("Bookmark Removed", ShadowToast.getTextOfLatestToast());

        // Switches to a private tab, loads a page and turns on desktop mode before bookmarking, so
        // the bookmark records both.
        menu(R.id.imgprivate);
        webView(shown()).loadUrl("https://desk.example/");
        menu(R.id.imgmode);
        menu(R.id.imgbookmark);
        menu(R.id.imgbookmarks);
        BookamrksActivity bookmarks = started(BookamrksActivity.class);
        RecyclerView list = list(bookmarks);
        // Only desk.example is listed, because the first bookmark was removed again.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("https://desk.example/", url(list, 0));

        click(row(list, 0).itemView);
        backToBrowser(bookmarks);
        // Opening it adds a second private tab, and that tab is shown with private and desktop
        // mode set.
        assertEquals(2, activity.getList(true).size());
        assertTrue(shown().getIsPrivate());
        assertTrue(shown().getDesktopMode());
        assertEquals("https://desk.example/", engine(shown()).getLastLoadedUrl());

        // Deleting on the still-open Bookmarks screen must empty both the adapter and storage.
        click(row(list, 0).itemView.findViewById(R.id.imgdelete));
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(new SessionManager(bookmarks).getBookamrks().isEmpty());

        // Bookmarks the shown page again so Clear All has an entry to remove.
        menu(R.id.imgbookmark);
        click(bookmarks.findViewById(R.id.clearAll));
        assertTrue(new SessionManager(bookmarks).getBookamrks().isEmpty());
    }
}
