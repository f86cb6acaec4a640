/*
 * Exercises the shown tab's page controls: navigation buttons, the options menu, the link context
 * menu, pop-up windows, geolocation prompts and the back-key dialog. Robolectric's WebView loads
 * nothing, so page events are injected by calling the tab's WebChromeClient and WebViewClient
 * directly and by setting ShadowWebView hit-test results. Outcomes are read from the shadow's
 * recorded calls, the clipboard, started intents, dialogs and toasts. The geolocation helper
 * completes the OS permission round trip by hand: it grants the permission or not, then dispatches
 * the result the way the framework delivers requestPermissions answers.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.download.DownloadListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page, its menus, pop-ups, location and the back key. */
public class PageTest extends BrowserTestBase {
    /**
     * Hit-test targets only; nothing is fetched from them.
     */
    private static final String LINK = "https://link.example/";
    private static final String IMAGE = "https://link.example/a.png";

    /**
     * Asks the chrome client to open a window as a page would. dialog true asks for a pop-up
     * window and false for a new window, and the third argument marks the request as
     * user-initiated. Returns the client's answer.
     */
    private boolean openWindow(boolean dialog) {
        WebView view = webView(shown());
        // onCreateWindow's contract is to put the new WebView into the transport and send the
        // message, so the message needs a main-looper target.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = view.new WebViewTransport();
        return engine(shown()).getWebChromeClient().onCreateWindow(view, dialog, true, message);
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // If nothing was copied, getPrimaryClip gives no clip and the test fails here.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private String sharedText() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, so the text is read from the wrapped intent's
        // EXTRA_TEXT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Long-presses a link and taps the context menu's item at position. */
    private void contextMenu(int position) {
        // SRC_ANCHOR_TYPE is a plain link, which gets the four-item menu.
        engine(shown()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK));
        webView(shown()).showContextMenu();
        idle();
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The items, as the test below uses them, are: 0 new tab, 1 private tab, 2 share, 3 copy.
        assertEquals(4, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(position);
        idle();
    }

    @Test
    public void backForwardHomeAndRefresh() {
        launch();
        ShadowWebView engine = engine(shown());
        engine.pushEntryToHistory("https://a.example/");
        engine.pushEntryToHistory("https://b.example/");
        // A pop-up is opened first, so back must both hide it and call goBack once.
        openWindow(true);
        click(shown().imgback);
        assertEquals(1, engine.getGoBackInvocations());
        assertEquals(View.GONE, shown().webViewPopup.getVisibility());
        click(shown().imgforward);
        assertEquals(1, engine.getGoForwardInvocations());
        click(shown().imghome);
        // Home loads the default engine's search prefix with an empty query.
        assertEquals("https://www.google.com/search?q=", engine.getLastLoadedUrl());

        // Taken as a baseline so that only the two presses below are counted.
        int reloads = engine.getReloadInvocations();
        click(shown().imgRefreshTop);
        menu(R.id.imgrefresh);
        // The top refresh icon and the menu's refresh item each reload once.
        assertEquals(reloads + 2, engine.getReloadInvocations());
    }

    @Test
    public void contextMenuOnALink() {
        launch();
        contextMenu(0);
        assertEquals(2, activity.getList(false).size());
        // Item 0 opened the link in a new normal tab, now the second one.
        assertEquals(LINK, engine(shown()).getLastLoadedUrl());

        contextMenu(1);
        // Item 1 opened it in the first private tab, which is then shown.
        assertEquals(1, activity.getList(true).size());
        assertTrue(shown().getIsPrivate());
        assertEquals(LINK, engine(shown()).getLastLoadedUrl());

        contextMenu(2);
        assertEquals(LINK, sharedText());
        contextMenu(3);
        assertEquals(LINK, clipboard());
        assertEquals("Copied - " + LINK, ShadowToast.getTextOfLatestToast());

        // A plain image, in no link, crashed the menu; it now gets none.
        android.app.AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        engine(shown()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, IMAGE));
        webView(shown()).showContextMenu();
        idle();
        // The same dialog object as before, so the image hit built no menu.
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void menuItems() {
        launch();
        // The page URL expected in the clipboard and the share text.
        String url = webView(shown()).getUrl();
        menu(R.id.imgcopy);
        assertEquals(url, clipboard());
        menu(R.id.imgshare);
        assertEquals(url, sharedText());
        menu(R.id.imgdownload);
        assertNotNull(started(DownloadListActivity.class));

        int reloads = engine(shown()).getReloadInvocations();
        // The first press switches to a desktop user agent, enables wide viewport and reloads
        // once. The second press restores an Android agent.
        menu(R.id.imgmode);
        assertTrue(webView(shown()).getSettings().getUserAgentString().contains("Windows NT"));
        assertTrue(webView(shown()).getSettings().getUseWideViewPort());
        assertEquals(reloads + 1, engine(shown()).getReloadInvocations());
        menu(R.id.imgmode);
        assertTrue(webView(shown()).getSettings().getUserAgentString().contains("Android"));

        menu(R.id.imgfind);
        BrowserFragmentTest2 tab = shown();
        assertEquals(View.VISIBLE, tab.container.getVisibility());
        tab.findText.setText("word");
        // Only the ACTION_DOWN of Enter is dispatched to trigger the search.
        tab.findText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        click(tab.findDown);
        click(tab.findUp);
        click(tab.closeFind);
        assertEquals(View.GONE, tab.container.getVisibility());

        // Kept so the test can show that the new tab, not this one, is shown after adding.
        BrowserFragmentTest2 first = shown();
        menu(R.id.imgaddtab);
        assertEquals(2, activity.getList(false).size());
        assertTrue(first != shown());
    }

    @Test
    public void popUpsOpenOverThePageOrInANewTab() {
        launch();
        // A dialog window opens over the page: webViewPopup becomes visible with one child view.
        assertTrue(openWindow(true));
        assertEquals(View.VISIBLE, shown().webViewPopup.getVisibility());
        assertEquals(1, shown().webViewPopup.getChildCount());
        // When the page closes its window, the overlay is hidden again.
        engine(shown()).getWebChromeClient().onCloseWindow(webView(shown()));
        assertEquals(View.GONE, shown().webViewPopup.getVisibility());

        // With a link under the finger, a non-dialog request opens that link in a new normal tab
        // at index 1.
        engine(shown()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK));
        assertTrue(openWindow(false));
        idle();
        assertEquals(2, activity.getList(false).size());
        assertEquals(LINK, engine(activity.getList(false).get(1)).getLastLoadedUrl());

        // An image link whose href the page does not give crashed here; it opens nothing.
        engine(shown()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, IMAGE));
        assertFalse(openWindow(false));
    }

    /** A page asks for location; the OS permission request that it triggers is answered as the system does. */
    private void askLocation(List<Boolean> answers, int result) {
        engine(shown()).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://map.example",
                (origin, allow, retain) -> answers.add(allow));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Granting updates the app's permission state; a denial leaves it ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The who string sends the result to the activity's permission callback, and the request
        // code matches it to the request.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        idle();
    }

    /** Once the user had denied location, a page's later request was neither made nor answered. */
    @Test
    public void locationIsRequestedThenAskedPerPage() {
        launch();
        List<Boolean> answers = new ArrayList<>();
        // On the first request the OS denies, and the page gets false.
        askLocation(answers, PackageManager.PERMISSION_DENIED);
        // Marks fine location as a permission whose rationale may be shown. The next page request
        // must then reach the OS again, and granting it gives the page true.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        askLocation(answers, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of(false, true), answers);

        // With the OS permission now held, each page is asked through an in-app dialog: positive
        // allows and negative refuses.
        engine(shown()).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://map.example",
                (origin, allow, retain) -> answers.add(allow));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        engine(shown()).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://map.example",
                (origin, allow, retain) -> answers.add(allow));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The answers in order: OS denied, OS granted, dialog allowed, dialog refused.
        assertEquals(List.of(false, true, true, false), answers);
    }

    @Test
    public void backKeyAsksBeforeClosing() {
        launch();
        // The back key must raise a confirm dialog, and its positive button finishes the activity.
        activity.onBackPressed();
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to close this app?",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
