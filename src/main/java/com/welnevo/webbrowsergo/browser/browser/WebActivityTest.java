/*
 * Hosts browser tabs as fragments in two ViewPager2 pagers, one for normal tabs and one for
 * private tabs, each fed by its own list and adapter. A tab list fragment in frameLayout can
 * replace the pagers on screen. On first creation it restores the saved normal tabs, or opens one
 * blank tab. Launch intents, new intents and the WebView context menu (new tab, private tab,
 * share, copy, download) all open tabs through addTab and show them with onTabSelected. The
 * isPrivate field records which pager is on show; context menu handlers read it to find the
 * current tab. Downloads go through a storage permission check, and the URL is held in a field
 * until the permission result arrives.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleRegistry;
import androidx.viewpager2.widget.ViewPager2;

import com.welnevo.webbrowsergo.Const;
import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.SessionManager;
import com.welnevo.webbrowsergo.browser.BookamrksActivity;
import com.welnevo.webbrowsergo.browser.HistoryActivity;
import com.welnevo.webbrowsergo.browser.NotificationService;
import com.welnevo.webbrowsergo.browser.TabDto;
import com.welnevo.webbrowsergo.databinding.ActivityWebTestBinding;
import com.welnevo.webbrowsergo.download.DownloadListActivity;
import com.welnevo.webbrowsergo.download.download.Pump;
import com.welnevo.webbrowsergo.download.download.core.DownloadListener;
import com.welnevo.webbrowsergo.utility.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WebActivityTest extends AppCompatActivity implements IWebActivityTest {

    SessionManager sessionManager;
    /**
     * True while the private pager is on show. initializeAdapter resets it to false and
     * onTabSelected sets it. The context menu handlers and onResumeFragments read it.
     */
    boolean isPrivate;
    ActivityWebTestBinding activityWebTestBinding;
    ViewPagerAdapter normalViewPagerAdapter, privateViewPagerAdapter;
    private static final String TAG = "WebActivityTest";
    /**
     * Holds the URL picked from the context menu so onRequestPermissionsResult can enqueue it
     * after the permission dialog returns.
     */
    String downloadUrl;
    /**
     * Reassigned to the current tab each time a context menu is built or an item is chosen.
     */
    BrowserFragmentTest2 selectedBrowserFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityWebTestBinding = DataBindingUtil.setContentView(this, R.layout.activity_web_test);
        sessionManager = new SessionManager(this);
        // Swiping is turned off, so the shown tab changes only through the setCurrentItem calls in
        // this class.
        activityWebTestBinding.normalTabViewpager.setUserInputEnabled(false);
        activityWebTestBinding.privateTabViewpager.setUserInputEnabled(false);

        // The adapters must exist before any addTab call, since addTab notifies them.
        initializeAdapter();
        // Saved tabs are restored only when the normal list is empty, so fragments already held in
        // it are not added twice.
        if (getList(false).size() == 0) {
            ArrayList<TabDto> list = sessionManager.getTabs(this);
            if (list.size() != 0) {
                // Tab ids in this class come from System.currentTimeMillis, so sorting ascending
                // restores creation order. For example, ids 900 and 500 sort to 500 then 900.
                // addTab appends each tab, so the newest ends up last and selected.
                Collections.sort(list, new Comparator<TabDto>() {
                    @Override
                    public int compare(TabDto o1, TabDto o2) {
                        return Long.compare(o1.getTabId(), o2.getTabId());
                    }
                });
                for (TabDto tab : list) {
                    addTab(tab.getUrl(), false, tab.getDesktopMode(), tab.getTabId(), tab.getIcon(), tab.getTitle(), tab.getScreenshot());
                }
            } else {
                // With nothing saved, one normal tab opens. Its empty URL is replaced by the
                // search engine inside addTab.
                addTab("", false, false, System.currentTimeMillis(), null, "", null);
            }

        }
        // A URL carried by the launch intent opens on top of the restored tabs.
        if (getIntent() != null) {
            onNewIntent(getIntent());
        }
    }

    private void initializeAdapter() {
        isPrivate = false;
        // Both adapters wrap the two fragment lists directly, so adding to or removing from a list
        // must be followed by an adapter notify.
        normalViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), new LifecycleRegistry(this), browserFragmentTestList);
        activityWebTestBinding.normalTabViewpager.setAdapter(normalViewPagerAdapter);
        activityWebTestBinding.normalTabViewpager.setCurrentItem(0, false);
        activityWebTestBinding.privateTabViewpager.setVisibility(View.VISIBLE);

        privateViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), new LifecycleRegistry(this), privateBrowserFragmentTestList);
        activityWebTestBinding.privateTabViewpager.setAdapter(privateViewPagerAdapter);
        activityWebTestBinding.normalTabViewpager.setCurrentItem(0, false);
        // Setup leaves the normal pager shown and the private pager gone.
        activityWebTestBinding.privateTabViewpager.setVisibility(View.GONE);
    }

    @Override
    public void addTab(String url, boolean privateT, boolean desktopMode, long tabId, Bitmap icon, String title, Bitmap screenshot) {
        // The url must be non-null, because isEmpty is called on it. An empty url is replaced by
        // the session manager's search engine.
        BrowserFragmentTest2 browserFragment = BrowserFragmentTest2.newInstance(url.isEmpty() ? sessionManager.getSearchEngine() : url, privateT, desktopMode, tabId, icon, title, screenshot);
        getList(privateT).add(browserFragment);
        getViewPagerAdapter(privateT).notifyDataSetChanged();
        // The new tab is always the last item and is selected without animation. For example,
        // after adding to two tabs the count is 3, so item 2 is shown.
        getPager(privateT).setCurrentItem(getViewPagerAdapter(privateT).getItemCount() - 1, false);
    }


    @Override
    public void goToHistory() {
        startActivityForResult(new Intent(WebActivityTest.this, HistoryActivity.class), 1001);
    }

    @Override
    public void goToBookmarks() {
        startActivityForResult(new Intent(WebActivityTest.this, BookamrksActivity.class), 1002);
    }

    @Override
    public void goToHome() {
        Intent i = new Intent(this, WebActivityTest.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    @Override
    public void goToDownload() {
        Intent i = new Intent(this, DownloadListActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }


    @Override
    public void onTabClose(int position, boolean privateT) {
        // The fragment's unique id is wrapped in a TabDto as the key for removing the saved tab.
        // Private tabs are never removed from the session manager here.
        TabDto tab = new TabDto(getList(privateT).get(position).getUniqueId());
        if (!privateT) {
           sessionManager.removeFromTabs(tab, this);
        }
        // The fragment's onDestroy is called directly before it leaves the list.
        getList(privateT).get(position).onDestroy();
        // Closing the only tab empties the whole list through onAllTabClose, which also attaches a
        // new adapter. The pager is then left with no tabs.
        if (getList(privateT).size() == 1) {
            onAllTabClose(privateT);
            getViewPagerAdapter(privateT).notifyDataSetChanged();
        } else {
            getList(privateT).remove(position);
            getViewPagerAdapter(privateT).notifyItemRemoved(position);
            getViewPagerAdapter(privateT).notifyDataSetChanged();
            // After the removal, the same position holds the tab that followed the closed one.
            // When the last tab is closed, ViewPager2 clamps the index: closing index 2 of 3 tabs
            // leaves 2 tabs, and item 2 becomes item 1.
            getPager(privateT).setCurrentItem(position, false);
        }
    }

    @Override
    public void onAllTabClose(boolean privateT) {

        if (privateT) {
            privateBrowserFragmentTestList.removeAll(privateBrowserFragmentTestList);
            // A fresh adapter is attached over the emptied list in place of notifying the old one.
            privateViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), new LifecycleRegistry(this), privateBrowserFragmentTestList);
            activityWebTestBinding.privateTabViewpager.setAdapter(privateViewPagerAdapter);
        } else {
            // For normal mode, the saved tabs are cleared too, so the next onCreate falls back to
            // one blank tab.
            sessionManager.removeAllTabs(this);
            browserFragmentTestList.removeAll(browserFragmentTestList);
            normalViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), new LifecycleRegistry(this), browserFragmentTestList);
            activityWebTestBinding.normalTabViewpager.setAdapter(normalViewPagerAdapter);
        }
    }

    /**
     * Every resumed tab sets cookies for its own mode, the private pager's among them, so the mode
     * on show sets them last.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        CookieManager.getInstance().setAcceptCookie(!isPrivate);
    }

    @Override
    public void onTabSelected(int position, boolean privateT) {
        // isPrivate is updated here so context menu actions use the pager that is about to be
        // shown. Cookies are taken in normal mode only.
        isPrivate = privateT;
        CookieManager.getInstance().setAcceptCookie(!privateT);
        // showTabList(false, ...) hides the tab list frame and shows the chosen pager. The pager
        // is then moved to the picked tab.
        showTabList(false, privateT);
        getPager(privateT).setCurrentItem(position, false);
        showPager(privateT);
    }

    @Override
    public void showAllTabs(boolean showPrivate) {
        // Both pagers are hidden while the tab list fragment for the requested mode fills
        // frameLayout.
        showTabList(true, showPrivate);
        Log.d(TAG, "isPrivate - " + showPrivate);
        openFragment(new TabListFragmentTest(showPrivate));
    }

    private void openFragment(Fragment fragment) {
        // Every back stack entry is popped first, so at most one tab list fragment is added at a
        // time.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frameLayout, fragment).commit();
    }

    @Override
    public ArrayList<BrowserFragmentTest2> getList(boolean privateT) {
        if (privateT) {
            return privateBrowserFragmentTestList;
        }
        return browserFragmentTestList;
    }


    /**
     * When show is true, both pagers are hidden and the frame is shown. When it is false, the
     * pager for privateT is shown and the frame hidden.
     */
    private void showTabList(boolean show, boolean privateT) {
        if (show) {
            activityWebTestBinding.normalTabViewpager.setVisibility(View.GONE);
            activityWebTestBinding.privateTabViewpager.setVisibility(View.GONE);
            activityWebTestBinding.frameLayout.setVisibility(View.VISIBLE);
        } else {
            showPager(privateT);
            activityWebTestBinding.frameLayout.setVisibility(View.GONE);
        }
    }

    private ViewPager2 getPager(boolean privateT) {
        // Maps the mode flag to its pager. getViewPagerAdapter and getList do the same for the
        // adapter and the fragment list.
        return (privateT ? activityWebTestBinding.privateTabViewpager : activityWebTestBinding.normalTabViewpager);
    }

    private void showPager(boolean privateT) {
        activityWebTestBinding.frameLayout.setVisibility(View.GONE);
        if (privateT) {
            activityWebTestBinding.privateTabViewpager.setVisibility(View.VISIBLE);
            activityWebTestBinding.normalTabViewpager.setVisibility(View.GONE);
        } else {
            activityWebTestBinding.privateTabViewpager.setVisibility(View.GONE);
            activityWebTestBinding.normalTabViewpager.setVisibility(View.VISIBLE);
        }
    }

    private ViewPagerAdapter getViewPagerAdapter(boolean privateT) {
        if (privateT) {
            return privateViewPagerAdapter;
        }
        return normalViewPagerAdapter;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key always brings up this dialog. Yes finishes the
        // activity and No only dismisses it.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle(Const.APP_NAME)
                .setMessage("Are you sure you want to close this app?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();
        // The tab under the press is the current item of the pager for isPrivate. This relies on
        // isPrivate matching the pager on screen.
        BrowserFragmentTest2 fragment = getList(isPrivate).get(getPager(isPrivate).getCurrentItem());
        selectedBrowserFragment = fragment;
        if (fragment != null) {
            // The hit test result describes the last touched element. Its extra holds the link
            // URL, or the image source for images.
            WebView.HitTestResult result = fragment.mAgentWeb.getWebCreator().getWebView().getHitTestResult();
            String url = result.getExtra();
            // For an image, the URL comes from the "url" entry of the message that
            // requestFocusNodeHref fills. The menu is inflated only when that entry is non-empty.
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                Handler handler = new Handler();
                Message message = handler.obtainMessage();
                selectedBrowserFragment.mAgentWeb.getWebCreator().getWebView().requestFocusNodeHref(message);
                url = message.getData().getString("url");
                if (url != null && !url.isEmpty()) {
                    inflater.inflate(R.menu.webview_context_menu, menu);
                }
            } else if (url != null && !url.isEmpty()) {
                inflater.inflate(R.menu.webview_context_menu, menu);
                MenuItem downloadImage = menu.findItem(R.id.downloadImage);
                downloadImage.setVisible(false);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The current tab is looked up the same way as in onCreateContextMenu.
        BrowserFragmentTest2 fragment = getList(isPrivate).get(getPager(isPrivate).getCurrentItem());
        selectedBrowserFragment = fragment;
        ClipboardManager clipboardManager;
        if (fragment != null) {
            WebView.HitTestResult result = fragment.mAgentWeb.getWebCreator().getWebView().getHitTestResult();
            String url = result.getExtra();
            switch (item.getItemId()) {
                // Adds a private tab and selects it. onTabSelected switches to the private pager
                // and turns cookie acceptance off.
                case R.id.openInIncognito:
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                        Handler handler = new Handler();
                        Message message = handler.obtainMessage();
                        selectedBrowserFragment.mAgentWeb.getWebCreator().getWebView().requestFocusNodeHref(message);
                        // For an image, the anchor href from the message bundle is opened instead
                        // of the image source.
                        addTab(message.getData().getString("url"), true, false, System.currentTimeMillis(), null, "", null);
                        onTabSelected(getList(true).size() - 1, true);
                    } else {
                        addTab(url, true, false, System.currentTimeMillis(), null, "", null);
                        onTabSelected(getList(true).size() - 1, true);
                    }
                    return true;
                // Same as the private case, but the tab goes to the normal list and normal mode is
                // shown.
                case R.id.openInNewTab:
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                        Handler handler = new Handler();
                        Message message = handler.obtainMessage();
                        selectedBrowserFragment.mAgentWeb.getWebCreator().getWebView().requestFocusNodeHref(message);
                        addTab(message.getData().getString("url"), false, false, System.currentTimeMillis(), null, "", null);
                        onTabSelected(getList(false).size() - 1, false);
                    } else {
                        addTab(url, false, false, System.currentTimeMillis(), null, "", null);
                        onTabSelected(getList(false).size() - 1, false);
                    }
                    return true;
                // Shares the link as plain text through a chooser, with the page title as the
                // subject. For an image, the anchor href replaces the URL.
                case R.id.share:
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                        Handler handler = selectedBrowserFragment.mAgentWeb.getWebCreator().getWebView().getHandler();
                        Message message = handler.obtainMessage();
                        selectedBrowserFragment.mAgentWeb.getWebCreator().getWebView().requestFocusNodeHref(message);
                        url = message.getData().getString("url");
                    }
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, selectedBrowserFragment.mAgentWeb.getWebCreator().getWebView().getTitle());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(shareIntent, "Share Using.."));
                    return true;
                // Uses the hit test extra (the image source for images) without a href lookup. The
                // URL is stored in downloadUrl before the permission check, so the permission
                // callback can still reach it.
                case R.id.downloadImage:
                    if (URLUtil.isValidUrl(url)) {
                        downloadUrl = url;
                        checkStoragePermission(url);
                    } else {
                        Toast.makeText(this, "Sorry.. Something Went Wrong.", Toast.LENGTH_LONG).show();
                    }
                    return true;
                // Copies the link, or the anchor href for an image, to the clipboard as plain text
                // and echoes it in a toast.
                case R.id.copy:
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                        Handler handler = selectedBrowserFragment.mAgentWeb.getWebCreator().getWebView().getHandler();
                        Message message = handler.obtainMessage();
                        selectedBrowserFragment.mAgentWeb.getWebCreator().getWebView().requestFocusNodeHref(message);
                        url = message.getData().getString("url");
                    }
                    clipboardManager = (ClipboardManager)
                            getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", url);
                    clipboardManager.setPrimaryClip(clip);
                    Toast.makeText(this, "Copied - " + url, Toast.LENGTH_SHORT).show();
                    return true;
                // Unknown items go to super and then fall through to return false.
                default:
                    super.onContextItemSelected(item);
                    break;
            }
        } else {
            Toast.makeText(this, "Not able to perform this action", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private void checkStoragePermission(String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//runtime permission only needed from Android 6 up to Android 9
            enqueueDownload(url);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The same request code is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.WRITE_PERMSSION_CODE);

        } else {
            // Permission is already granted on Android 6 to 9, so the download is enqueued at
            // once.
            enqueueDownload(url);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for the request code used in checkStoragePermission are handled.
        if (requestCode == Constant.WRITE_PERMSSION_CODE) {
            // Each permission is checked on its own. Each grant enqueues the stored downloadUrl,
            // and a denial only shows a toast.
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {
                        // user also CHECKED "never ask again"
                        Toast.makeText(this, "If write permission not granted app may not behave properly", Toast.LENGTH_SHORT).show();
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        Toast.makeText(this, "If write permission not granted app may not behave properly", Toast.LENGTH_SHORT).show();
                    }
                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    enqueueDownload(downloadUrl);
                }
            }
        }
    }

    private void enqueueDownload(String url) {
        // Files go to the "/BrowserMini" directory. The URL itself is used as the request id, with
        // 5 retries and forceReDownload set.
        Pump.newRequestToDownload(url, "/BrowserMini")
                .setId(url)
                .setRetry(5)
                .forceReDownload(true)
                .listener(new DownloadListener() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(WebActivityTest.this, "Downloaded completed", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(WebActivityTest.this, "Unable to download", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onProgress(int progress) {
                        super.onProgress(progress);
                    }
                })
                .submit();
        // After submitting, the notification service is started. A snackbar then offers a VIEW
        // action that brings the download list forward.
        startService(new Intent(this, NotificationService.class));
        Intent i = new Intent(this, DownloadListActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Constant.showSnackbarWithAction(activityWebTestBinding.lytMain, "Download added to queue", "VIEW", this, i);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Two sources are handled in turn: a "url" string extra, and otherwise the intent's
            // data URI.
            String url = intent.getStringExtra("url");
            if (url != null && !url.isEmpty()) {
                // The flags arrive as strings. Boolean.valueOf gives true only for "true" in any
                // case, and false for null. This local isPrivate shadows the field, which changes
                // only through onTabSelected.
                boolean isPrivate = Boolean.valueOf(intent.getStringExtra("isPrivate"));
                boolean desktopMode = Boolean.valueOf(intent.getStringExtra("desktopMode"));
                // A URL that URLUtil does not accept as valid is dropped without any message.
                if (url != null && !url.equals("") && URLUtil.isValidUrl(url)) {
                    addTab(url, isPrivate, desktopMode, System.currentTimeMillis(), null, "", null);
                    onTabSelected(getList(isPrivate).size() - 1, isPrivate);
                }
            } else {
                Uri uri = intent.getData();
                if (uri != null) {
                    // Any URI whose text contains "http", such as a https link, opens in a normal
                    // tab. Other URIs show a toast.
                    if (uri.toString().contains("http")) {
                        addTab(uri.toString(), false, false, System.currentTimeMillis(), null, "", null);
                        onTabSelected(getList(false).size() - 1, false);
                    } else {
                        Toast.makeText(this, uri.toString() + " cannot be open", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
