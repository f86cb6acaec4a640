/*
 * Robolectric tests of the tab list screen, private tabs and the tab rows that DBHelper keeps in
 * SQLite. The helpers open the list by clicking the shown tab's tabs icon and fetch the list
 * fragment from the activity's frameLayout container. They read each card's binding through its
 * view holder. savedTabs reads the database afresh on every call, so it sees what the activity has
 * written. The tests drive tabs by calling the engines' WebViewClient and WebChromeClient
 * callbacks directly, then check the tab lists, views, CookieManager, SessionManager and saved
 * rows.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.SessionManager;
import com.welnevo.webbrowsergo.browser.BookamrksActivity;
import com.welnevo.webbrowsergo.browser.HistoryActivity;
import com.welnevo.webbrowsergo.browser.TabDto;
import com.welnevo.webbrowsergo.database.DBHelper;
import com.welnevo.webbrowsergo.databinding.FragmentTabListTestBinding;
import com.welnevo.webbrowsergo.databinding.ItemTabsBinding;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab list, private tabs and the tabs saved in SQLite. */
public class TabsTest extends BrowserTestBase {

    /**
     * A new DBHelper on the application context reads the same database the activity writes, so
     * each call reflects the latest saves.
     */
    private static List<TabDto> savedTabs() {
        return new DBHelper(RuntimeEnvironment.getApplication()).getAllTabs();
    }

    private FragmentTabListTestBinding openTabList() {
        click(shown().imgtabs);
        // The cast needs the fragment in R.id.frameLayout to be the tab list; any other fragment
        // there throws ClassCastException.
        TabListFragmentTest list = (TabListFragmentTest) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        return list.fragmentTabListTestBinding;
    }

    private static ItemTabsBinding card(RecyclerView tabList, int position) {
        // row comes from the base class, and its holder must be a TabAdapterTest.TabViewHolder for
        // this cast to hold.
        return ((TabAdapterTest.TabViewHolder) row(tabList, position)).binding;
    }

    @Test
    public void tabListShowsSelectsClosesAndAddsTabs() throws InterruptedException {
        launch();
        // Setting a title lets the first card's text be checked against it.
        shown().setTitle("First page");
        BrowserFragmentTest2 first = shown();
        FragmentTabListTestBinding list = openTabList();

        assertEquals(View.VISIBLE, activity.activityWebTestBinding.frameLayout.getVisibility());
        // Opening the list has taken a screenshot of the shown tab and saved the tab as the only
        // row.
        assertNotNull(first.getBitmap());
        assertEquals(1, savedTabs().size());
        ItemTabsBinding card = card(list.tabList, 0);
        assertEquals("First page", card.tvWebsite.getText().toString());
        // The card's icon and image may be set after the row is bound, so waitFor polls for both
        // before the asserts; this is why the test declares InterruptedException.
        waitFor(() -> card.icon.getDrawable() != null && card.image.getDrawable() != null);
        assertNotNull(card.icon.getDrawable());
        assertNotNull(card.image.getDrawable());

        // Adding a tab from the list keeps the list open; the new tab is second and its card reads
        // New Tab.
        click(list.imgadd);
        assertEquals(2, activity.getList(false).size());
        assertEquals("New Tab", card(list.tabList, 1).tvWebsite.getText().toString());

        // Tapping a card's image closes the list and shows that tab. assertSame requires the very
        // same fragment, not a rebuilt one.
        click(card(list.tabList, 0).image);
        assertEquals(View.GONE, activity.activityWebTestBinding.frameLayout.getVisibility());
        assertSame(first, shown());

        // The list is opened again because selecting a tab hid it.
        list = openTabList();
        // Closing a card removes the tab both from memory and from the database.
        click(card(list.tabList, 0).close);
        assertEquals(1, activity.getList(false).size());
        assertEquals(0, savedTabs().size());

        // The private side starts empty, and its recent-tabs label turns white.
        click(list.incognitoTab);
        assertEquals(0, list.tabList.getAdapter().getItemCount());
        assertEquals(Color.WHITE, list.recentTabs.getCurrentTextColor());
        click(list.normalTab);
        click(list.closeAll);
        assertEquals(0, activity.getList(false).size());

        // getNextStartedActivity takes each intent off Robolectric's queue, so each assert sees
        // only the start caused by its own click.
        click(list.imgbookmark);
        assertEquals(BookamrksActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(list.imghistry);
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With more private than normal tabs, the new private tab was not the one shown; private tabs
     * took cookies, and closing them all wiped the saved normal tabs.
     */
    @Test
    public void privateTabsLeaveNoTrace() {
        launch();
        // Starting a page in the normal tab saves it, which gives the single saved row that the
        // checks below expect to survive.
        engine(shown()).getWebViewClient().onPageStarted(webView(shown()), "https://normal.example/", null);
        // Two private tabs against one normal tab. The newest private tab must be the one shown,
        // inside the private pager.
        menu(R.id.imgprivate);
        menu(R.id.imgprivate);
        assertEquals(2, activity.getList(true).size());
        assertSame(activity.getList(true).get(1), shown());
        assertEquals(View.VISIBLE, pager(true).getVisibility());
        // Private mode shows a black main background and turns cookies off.
        assertEquals(Color.BLACK, ((ColorDrawable) activity.activityWebTestBinding.lytMain.getBackground()).getColor());
        assertFalse(CookieManager.getInstance().acceptCookie());

        BrowserFragmentTest2 tab = shown();
        WebView view = webView(tab);
        // A page start, a history update and a search in the private tab must leave no history, no
        // search entry and no new saved row.
        engine(tab).getWebViewClient().onPageStarted(view, "https://secret.example/", null);
        engine(tab).getWebViewClient().doUpdateVisitedHistory(view, "https://secret.example/", false);
        tab.etSearch.setText("secret");
        tab.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();

        SessionManager session = new SessionManager(activity);
        assertTrue(session.getHistory().isEmpty());
        assertTrue(session.getSearch().isEmpty());
        assertEquals(1, savedTabs().size());

        // Switching to the normal tab turns cookies back on, and a pause and resume while that tab
        // is shown keeps them on.
        activity.onTabSelected(0, false);
        assertTrue(CookieManager.getInstance().acceptCookie());
        controller.pause().resume();
        idle();
        assertTrue(CookieManager.getInstance().acceptCookie());

        // Back on a private tab, Close all removes only the private tabs; the saved normal row
        // stays.
        activity.onTabSelected(1, true);
        click(openTabList().closeAll);
        assertEquals(0, activity.getList(true).size());
        assertEquals(1, savedTabs().size());
    }

    /** The tab list had no constructor that Android can call when it recreates the screen. */
    @Test
    public void tabListKeepsItsModeWhenRecreated() {
        launch();
        // The list is switched to private mode, and the recreate makes Android rebuild the
        // fragment itself; the mode must survive that rebuild.
        click(openTabList().incognitoTab);
        controller.recreate();
        idle();
        // controller.get() gives the activity that recreate built.
        TabListFragmentTest list = (TabListFragmentTest) controller.get().getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(list.isPrivate);
    }

    @Test
    public void normalTabIsSavedOnPageStartAndOnItsIcon() {
        launch();
        BrowserFragmentTest2 tab = shown();
        WebView view = webView(tab);
        // Two page starts in one tab leave a single row, keyed by the tab's unique id and holding
        // the later URL, so a save replaces the row rather than adding one.
        engine(tab).getWebViewClient().onPageStarted(view, "https://one.example/", null);
        engine(tab).getWebViewClient().onPageStarted(view, "https://two.example/", null);
        List<TabDto> saved = savedTabs();
        assertEquals(1, saved.size());
        assertEquals(tab.getUniqueId(), saved.get(0).getTabId());
        assertEquals("https://two.example/", saved.get(0).getUrl());

        // A 3×2 bitmap with one red pixel at (1, 1) lets the stored icon be checked for both its
        // pixels and its width.
        Bitmap icon = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        icon.setPixel(1, 1, Color.RED);
        engine(tab).getWebChromeClient().onReceivedIcon(view, icon);
        TabDto stored = savedTabs().get(0);
        assertEquals(Color.RED, stored.getIcon().getPixel(1, 1));
        assertEquals(3, stored.getIcon().getWidth());
        // Receiving the icon also stores a screenshot with the row.
        assertNotNull(stored.getScreenshot());
    }
}
