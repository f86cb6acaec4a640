/*
 * Runs one browser tab inside a Fragment, built on the AgentWeb library. It loads a URL, or the
 * session's search-engine prefix when no URL is set, and wires up the toolbar buttons, a search
 * box with history suggestions, voice search, find-in-page and a bottom-sheet menu. Page callbacks
 * from the web client and chrome client update the shared fields url, title, favIcon and bitmap.
 * For non-private tabs they also write a TabDto snapshot through SessionManager, so the host can
 * list tabs. The host must implement IWebActivityTest, which onAttach checks. onCreateView
 * restores state, and onViewCreated binds the views before loadWeb creates the AgentWeb that later
 * callbacks use.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.SessionManager;
import com.welnevo.webbrowsergo.browser.BookmarksDto;
import com.welnevo.webbrowsergo.browser.HistoryDto;
import com.welnevo.webbrowsergo.browser.InfoActivity;
import com.welnevo.webbrowsergo.browser.ItemData;
import com.welnevo.webbrowsergo.browser.NotificationService;
import com.welnevo.webbrowsergo.browser.SpinnerAdapter;
import com.welnevo.webbrowsergo.browser.TabDto;
import com.welnevo.webbrowsergo.browser.test.FragmentKeyDown;
import com.welnevo.webbrowsergo.browser.test.MiddlewareChromeClient;
import com.welnevo.webbrowsergo.browser.test.MiddlewareWebViewClient;
import com.welnevo.webbrowsergo.browser.test.UIController;
import com.welnevo.webbrowsergo.databinding.BottomsheetMenuBinding;
import com.welnevo.webbrowsergo.download.DownloadListActivity;
import com.welnevo.webbrowsergo.download.Utils;
import com.welnevo.webbrowsergo.download.download.Pump;
import com.welnevo.webbrowsergo.utility.Constant;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BrowserFragmentTest2 extends Fragment implements FragmentKeyDown, IBrowser {
    public static final String TAG = "BrowserFragmentTest2";
    public static final String URL_KEY = "url_key";
    /**
     * Identifies the voice-recognition request, so onActivityResult can tell its result apart from
     * others.
     */
    private static final int SPEECH_REQUEST_CODE = 1;
    /**
     * Created in loadWeb. Almost every handler reaches the page through
     * mAgentWeb.getWebCreator().getWebView(), so handlers that run before loadWeb would find it
     * null.
     */
    public AgentWeb mAgentWeb;
    ImageView imgback, imgforward, imgmenu, cancel, imghome, googleMic, imgRefreshTop, closeFind, findUp, findDown, searchEngineImg;
    /**
     * Used as a container: popup WebViews from onCreateWindow are added to it. It is emptied and
     * hidden by the back button and by onCloseWindow.
     */
    WebView webViewPopup;
    ImageView imgtabs;
    /**
     * Scaled page snapshot produced by createBitmap and stored in each TabDto, where the tab list
     * can show it.
     */
    Bitmap bitmap;
    EditText etSearch, findText;
    RelativeLayout mainLayout, lytSearch, container;
    LinearLayout lytBottom, linearLayout;
    Spinner searchEngine;
    CardView lytSearchParent;
    /**
     * Holds the URL of the last download request so it survives the runtime permission round trip
     * and can be enqueued in onRequestPermissionsResult.
     */
    String downloadUrl, title;
    /**
     * Boxed flag that picks the user agent and viewport mode in desktopMode() and for popups. It
     * is unboxed when saved and applied, so it must not be null.
     */
    Boolean desktopMode = false;
    RecyclerView rvSearch;
    ProgressBar progressBar;
    Bitmap favIcon;
    /**
     * Identifies this tab in every TabDto written to SessionManager, so repeated writes for one
     * tab share the same id.
     */
    long uniqueId;
    private PopupMenu mPopupMenu;
    private MiddlewareWebClientBase mMiddleWareWebClient;
    private MiddlewareWebChromeBase mMiddleWareWebChrome;
    private Gson mGson = new Gson();
    /**
     * The origin and callback below are parked while the location permission request is pending,
     * and answered in onRequestPermissionsResult.
     */
    private String geolocationOrigin;
    private GeolocationPermissions.Callback geolocationCallback;
    private SessionManager sessonManager;
    private String url;
    /**
     * Overwritten in onCreateView with the session's search-engine prefix before any view is
     * built.
     */
    String baseGoogleSearch = "https://www.google.com/search?q=";
    /**
     * When true, search history, page history and tab records are not written, cookies are refused
     * and the dark theme is used.
     */
    private boolean isPrivate = false;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Host callbacks for tab creation, selection and navigation. Set in onAttach, which fails if
     * the host doesn't implement the interface.
     */
    IWebActivityTest webActivityTest;

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Boolean getDesktopMode() {
        return desktopMode;
    }

    /**
     * Only changes the field. The WebView picks up the new value the next time desktopMode() runs.
     */
    public void setDesktopMode(Boolean desktopMode) {
        this.desktopMode = desktopMode;
    }


    /**
     * Fails fast with a RuntimeException when the host doesn't implement IWebActivityTest, so
     * every later webActivityTest call can rely on the cast.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (!(context instanceof IWebActivityTest)) {
            throw new RuntimeException(context.toString() + " must implement IWebActivityTest");
        }
        webActivityTest = (IWebActivityTest) context;
    }

    /**
     * Sets fields directly instead of through an arguments bundle. After recreation, only url,
     * isPrivate, desktopMode, uniqueId and title come back, through onSaveInstanceState; favIcon
     * and bitmap do not. A null icon or bitmap and a null or empty title leave those fields null.
     * isPrivate must be non-null because setIsPrivate unboxes it.
     */
    public static BrowserFragmentTest2 newInstance(String url, Boolean isPrivate, Boolean desktopMode, long uniqueId, Bitmap icon, String pageTitle, Bitmap bitmap) {
        BrowserFragmentTest2 browserFragmentTest2 = new BrowserFragmentTest2();
        browserFragmentTest2.setIsPrivate(isPrivate);
        browserFragmentTest2.setUrl(url);
        browserFragmentTest2.setDesktopMode(desktopMode);
        browserFragmentTest2.setUniqueId(uniqueId);

        if (icon != null)
            browserFragmentTest2.setFavIcon(icon);

        if (bitmap != null)
            browserFragmentTest2.setBitmap(bitmap);

        if (pageTitle != null && !pageTitle.isEmpty())
            browserFragmentTest2.setTitle(pageTitle);

        Log.i(TAG, "unique id" + uniqueId);

        return browserFragmentTest2;
    }


    /**
     * Only attaches the bundle. This class never reads getArguments, so all fields keep their
     * defaults until setters such as setArgs run.
     */
    public static BrowserFragmentTest2 getInstance(Bundle args) {
        BrowserFragmentTest2 browserFragmentTest = new BrowserFragmentTest2();
        if (args != null) {
            browserFragmentTest.setArguments(args);
        }
        return browserFragmentTest;
    }

    /**
     * Updates the private flag and url before the view loads, so loadWeb uses them. It always
     * returns null, so the result can't be chained.
     */
    public BrowserFragmentTest2 setArgs(boolean private_mode, String url) {

        Log.d(TAG, "setArgs: " + private_mode + " tag - " + getTag() + " url - " + url);

        this.isPrivate = private_mode;
        this.url = url;

        return null;
    }

    /**
     * Called from onCreateView before the layout is inflated, so loadWeb in onViewCreated sees the
     * restored url. On first creation the bundle is null, and the values set by newInstance stay.
     * A missing boolean key reads as false and a missing long key as 0.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.url = savedInstanceState.getString("url");
            this.isPrivate = savedInstanceState.getBoolean("isPrivate");
            this.desktopMode = savedInstanceState.getBoolean("desktopMode");
            this.uniqueId = savedInstanceState.getLong("uniqueId");
            this.title = savedInstanceState.getString("title");

            Log.d(TAG, "onRestoreInstanceState  tag - " + getTag() + " url - " + url);
        }
    }

    /**
     * The keys here must match those read in onRestoreInstanceState. desktopMode is unboxed by
     * putBoolean.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("url", url);
        outState.putBoolean("isPrivate", isPrivate);
        outState.putBoolean("desktopMode", desktopMode);
        outState.putLong("uniqueId", uniqueId);
        outState.putString("title", title);

        Log.d(TAG, "onSaveInstanceState  tag - " + getTag() + " url - " + url);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sessonManager = new SessionManager(getActivity());
        baseGoogleSearch = sessonManager.getSearchEngine();

        onRestoreInstanceState(savedInstanceState);

        Log.d(TAG, "onCreateView  tag - " + getTag() + " url - " + url);

        return inflater.inflate(R.layout.fragment_browser, container, false);
    }


    /**
     * Called from the end of loadWeb, once mAgentWeb exists, so these lambdas can dereference it.
     */
    private void initListner() {

        imgback.setOnClickListener(v -> {
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                // The popup container is cleared before going back, so a popup window doesn't stay
                // on top of the previous page.
                webViewPopup.removeAllViews();
                webViewPopup.setVisibility(View.GONE);
                mAgentWeb.getWebCreator().getWebView().goBack();
            }
        });
        imgforward.setOnClickListener(v -> {
            if (mAgentWeb.getWebCreator().getWebView().canGoForward()) {
                mAgentWeb.getWebCreator().getWebView().goForward();
            }
        });

        imghome.setOnClickListener(v -> {
            // Loads the bare search-engine prefix with no search term, as the home page.
            mAgentWeb.getUrlLoader().loadUrl(sessonManager.getSearchEngine());
        });

        imgmenu.setOnClickListener(v -> {
            openBottomSheet();
        });

        imgtabs.setOnClickListener(v -> {
            // The snapshot is taken before the TabDto is built, so the tab list shows the page as
            // it looks now. Private tabs are not stored, but the host is still asked to show the
            // tab list for this mode.
            createBitmap();
            Log.i(TAG, "  Page icon received");

            if (!isPrivate) {

                TabDto tabDto = new TabDto(getUniqueId(), url, getFavIcon(), getBitmap(), desktopMode, getTitle());
                sessonManager.addToTabs(tabDto, getActivity());
            }

            webActivityTest.showAllTabs(getIsPrivate());
        });

    }

    /**
     * Scales the bitmap so that its longer side becomes newWidth and the aspect ratio is kept. For
     * example, 1080x1920 has a ratio of 0.5625 (at most 1), so the height becomes 400 and the
     * width becomes (int)(400*0.5625) = 225, giving 225x400. A landscape 1920x1080 has a ratio of
     * 1.78 and gives 400x225.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth) {

        int width = bm.getWidth();
        int height = bm.getHeight();
        float aspectRatio = width / (float) height;
        int newHeight = newWidth;

        if (aspectRatio > 1)
            newHeight = (int) (newWidth / aspectRatio);
        else newWidth = (int) (newWidth * aspectRatio);

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainLayout = view.findViewById(R.id.linearLayout);
        linearLayout= view.findViewById(R.id.webView);
        webViewPopup = view.findViewById(R.id.webViewPopup);
        progressBar = view.findViewById(R.id.progressBar);
        imgback = view.findViewById(R.id.imgback);
        imgforward = view.findViewById(R.id.imgforward);
        imghome = view.findViewById(R.id.imghome);
        searchEngineImg  = view.findViewById(R.id.searchEngineImg);
        imgtabs = view.findViewById(R.id.imgtabs);
        imgmenu = view.findViewById(R.id.imgmenu);
        etSearch = view.findViewById(R.id.etSearch);
        cancel = view.findViewById(R.id.cancel);
        googleMic = view.findViewById(R.id.googleMic);
        lytSearch = view.findViewById(R.id.lytSearch);
        imgRefreshTop = view.findViewById(R.id.imgRefreshTop);
       searchEngine = view.findViewById(R.id.searchEngine);
       lytSearchParent = view.findViewById(R.id.lytSearchParent);
       container = view.findViewById(R.id.layoutId);
        findUp = view.findViewById(R.id.findUp);
        findDown = view.findViewById(R.id.findDown);
        closeFind = view.findViewById(R.id.closeFind);
        findText = view.findViewById(R.id.findText);
        lytBottom = view.findViewById(R.id.lytBottom);
        rvSearch = view.findViewById(R.id.rvSearch);
        rvSearch.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        webViewPopup.setVisibility(View.GONE);


        setHomeIcon();


        // The keyboard is hidden now and again after each search; the editor-action lambda
        // captures imm for that.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
                rvSearch.setVisibility(View.GONE);
            }
        });

        imgRefreshTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAgentWeb.getWebCreator().getWebView().reload();
            }
        });

        // On the search key, the text is loaded as typed only when URLUtil.isValidUrl accepts it,
        // which needs a scheme. So "example.com" becomes a search, not a visit. Other text is
        // URL-encoded onto the engine prefix: "cats dogs" becomes prefix + "cats%20dogs".
        // Non-private tabs record the raw query text.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = etSearch.getText().toString();
                if (!isPrivate)
                    sessonManager.addToSearch(query);

                String url;
                if (URLUtil.isValidUrl(query))
                    url = etSearch.getText().toString();
                else
                    url = sessonManager.getSearchEngine() + Uri.encode(query);

                // url is set before loading, so the fallback branch, loadWeb, reads it through
                // getUrl when mAgentWeb doesn't exist yet.
                setUrl(url);

                if (mAgentWeb != null) {
                    mAgentWeb.getUrlLoader().loadUrl(url);
                    // The box is later overwritten by doUpdateVisitedHistory once the navigation
                    // commits.
                    etSearch.setText(mAgentWeb.getWebCreator().getWebView().getUrl());
                } else {
                    loadWeb();
                }
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                etSearch.clearFocus();
                return true;
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // A new adapter is built on every keystroke from the filtered history. This listener
            // doesn't change visibility, so suggestions show only after a touch or click has made
            // the list visible.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(sessonManager, getSearchSuggestions(s.toString()),BrowserFragmentTest2.this);
                rvSearch.setAdapter(searchHistoryAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The touch and click handlers do the same thing. Returning false from onTouch lets the
        // EditText still handle the touch itself, placing the cursor and opening the keyboard.
        // Private tabs never show the history list.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                etSearch.requestFocus();
                etSearch.setSelectAllOnFocus(true);
                if (!isPrivate) {
                    SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(sessonManager, getSearchSuggestions(""), BrowserFragmentTest2.this);
                    rvSearch.setAdapter(searchHistoryAdapter);
                    rvSearch.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.requestFocus();
                etSearch.setSelectAllOnFocus(true);
                if (!isPrivate) {
                    SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(sessonManager, getSearchSuggestions(""), BrowserFragmentTest2.this);
                    rvSearch.setAdapter(searchHistoryAdapter);
                    rvSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        loadWeb();
        initView(view);
        setEngineSpinner(view);
        initListnear();

        Log.d(TAG, "onViewCreated  tag - " + getTag() + " url - " + url);
    }

    /**
     * Reverses the list returned by SessionManager, then keeps the entries that contain the query
     * as a case-sensitive substring. An empty query keeps every entry. The result is capped at 10:
     * with 14 matches, the first 10 after reversal are returned.
     */
    private ArrayList<String> getSearchSuggestions(String query) {
        ArrayList<String> allSearch = sessonManager.getSearch();
        Collections.reverse(allSearch);
        ArrayList<String> search = new ArrayList<>();
        for (String str : allSearch) {
            if (query.isEmpty())
                search.add(str);
            else if (str.contains(query))
                search.add(str);
        }
        if (search.size() < 10)
            return (search);
        return new ArrayList<>(search.subList(0, 10));
    }

    /**
     * Called by SearchHistoryAdapter, which receives this fragment. The chosen entry is always
     * treated as search terms, even when it looks like a URL. It is loaded straight on the WebView
     * and is not added to the search history again.
     */
    @Override
    public void onSelect(String query) {
        etSearch.setText(query);
        mAgentWeb.getWebCreator().getWebView().loadUrl(sessonManager.getSearchEngine() + Uri.encode(query));
        rvSearch.setVisibility(View.GONE);

    }

    /**
     * Maps the stored engine URL to an engine name and then to an image, for both the home button
     * and the engine icon next to the search box. It runs again whenever the engine changes.
     */
    private void setHomeIcon() {
        Glide.with(getActivity()).load(Utils.getImage(getActivity(), Utils.urlToEngineNameMapping.get(sessonManager.getSearchEngine()))).into(imghome);
        Glide.with(getActivity()).load(Utils.getImage(getActivity(), Utils.urlToEngineNameMapping.get(sessonManager.getSearchEngine()))).into(searchEngineImg);
    }

    /**
     * The order of the four entries must match the indexes in Utils.engineToUrlMapping and
     * Utils.urlToEngineMapping, because the selected position i is turned back into an engine URL.
     */
    private void setEngineSpinner(View view) {
        ArrayList<ItemData> list = new ArrayList<>();
        list.add(new ItemData("Google", R.drawable.google));
        list.add(new ItemData("Bing", R.drawable.bing));
        list.add(new ItemData("Duckduckgo", R.drawable.duckduckgo));
        list.add(new ItemData("Yahoo", R.drawable.yahoo));
        //create the custom adapter object ..
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_layout, R.id.txt, list);

        searchEngine.setAdapter(adapter);

        // The Integer from urlToEngineMapping is unboxed, so the stored engine must be one of its
        // keys. The spinner's first selection callback writes the same engine back, leaving it
        // unchanged.
        searchEngine.setSelection(Utils.urlToEngineMapping.get(sessonManager.getSearchEngine()));
        searchEngineImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The engine icon opens the spinner's dropdown, so the spinner itself can stay
                // visually hidden behind the icon.
                searchEngine.performClick();
            }
        });
        searchEngine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the chosen engine for every tab, since the other code reads the engine
                // from SessionManager each time, then refreshes the icons.
                sessonManager.setSearchEngine(Utils.engineToUrlMapping.get(i));
                setHomeIcon();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Starts a free-form speech recognizer. Its result is handled in onActivityResult under
     * SPEECH_REQUEST_CODE.
     */
    private void initListnear() {
        googleMic.setOnClickListener(v -> {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            startActivityForResult(intent, SPEECH_REQUEST_CODE);
        });
    }

    /**
     * Builds the AgentWeb inside the linearLayout container and starts loading getUrl(), which is
     * the search-engine prefix when url is empty. It then sets zoom and popup support, the
     * download hook, the search-box text, cookies, theme, button listeners and the user agent.
     * Both onViewCreated and the search paths call it when mAgentWeb is null.
     */
    public void loadWeb() {
        // STRICT_CHECK security, the error_page layout for main-frame errors, both middleware
        // chains, and a prompt before leaving for other apps are set here. mWebViewClient is the
        // client passed in.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(linearLayout, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setAgentWebWebSettings(getSettings())
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(new CommonWebChromeClient())
                .setPermissionInterceptor(mPermissionInterceptor)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebUIController(new UIController(getActivity()))
                .setMainFrameErrorView(R.layout.error_page, -1)
                .useMiddlewareWebChrome(getMiddlewareWebChrome())
                .additionalHttpHeader(getUrl(), "cookie", "")
                .useMiddlewareWebClient(getMiddlewareWebClient())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // Pinch zoom is enabled with no on-screen zoom buttons. setSupportMultipleWindows(true) is
        // what makes the WebView call onCreateWindow in CommonWebChromeClient.
        mAgentWeb.getWebCreator().getWebView().getSettings().setSupportZoom(true);
        mAgentWeb.getWebCreator().getWebView().getSettings().setBuiltInZoomControls(true);
        mAgentWeb.getWebCreator().getWebView().getSettings().setDisplayZoomControls(false);
        mAgentWeb.getWebCreator().getWebView().getSettings().setSupportMultipleWindows(true);
        mAgentWeb.getWebCreator().getWebView().getSettings().setSaveFormData(true);
        // Every download request goes through the storage permission check. The URL is saved in
        // downloadUrl in case the permission dialog has to run first.
        mAgentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                downloadUrl = url;
                checkStoragePermission(url);
            }
        });
        registerForContextMenu(mAgentWeb.getWebCreator().getWebView());
        // If the WebView has no URL yet, url becomes null, and getUrl then falls back to the
        // search-engine prefix.
        etSearch.setText(mAgentWeb.getWebCreator().getWebView().getUrl());
        setUrl(mAgentWeb.getWebCreator().getWebView().getUrl());
        // CookieManager is process-wide. Cookies are turned on here, then setPrivateMode turns
        // them off again for a private tab, so the last tab to run this decides for all WebViews.
        CookieManager.getInstance().setAcceptCookie(true);
        setTheme();
        setPrivateMode();
        initListner();
        // desktopMode() applies the user agent and reloads, so the first page is fetched again
        // with the chosen agent.
        desktopMode();
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    /**
     * Draws the web container into a full-size ARGB_8888 bitmap, then shrinks it to 400 pixels on
     * the longer side. A 1080x1920 container takes 1080*1920*4 = 8,294,400 bytes before scaling
     * and 225*400*4 = 360,000 bytes after. The container must already be laid out, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    private void createBitmap() {
        Bitmap bitmap1 = Bitmap.createBitmap(linearLayout.getWidth(), linearLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        linearLayout.draw(canvas);
        if (bitmap1 != null) {
            Bitmap newBitmap = getResizedBitmap(bitmap1, 400);
            Log.d(TAG, "Compressed dimensions " + Utils.getDataSize(newBitmap.getByteCount()));
            setBitmap(newBitmap);

        }

    }

    /**
     * WRITE_EXTERNAL_STORAGE is checked at runtime only on API 23 to 28. Below 23 it is granted at
     * install, and from 29 on this code enqueues without asking. When it is missing, the download
     * waits for onRequestPermissionsResult.
     */
    private void checkStoragePermission(String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Check which of our required permissions are granted
            boolean isWritePermitted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!isWritePermitted)
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.WRITE_PERMSSION_CODE);
            else
                enqueueDownload(url);
        } else {
            enqueueDownload(url);
        }
    }

    /**
     * Each request code handles its own permission. For storage, each granted entry enqueues
     * downloadUrl, and a denial shows a toast in either branch. For location, the parked
     * geolocation callback is answered with the result. An empty result array, which can come from
     * a cancelled request, skips both loops, so nothing is enqueued or answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Constant.WRITE_PERMSSION_CODE: {
                for (int i = 0; i < permissions.length; i++) {
                    String per = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (shouldShowRequestPermissionRationale(per)) {
                            if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                Toast.makeText(getActivity(), "If write permission not granted app may not behave properly",
                                        Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "If write permission not granted app may not behave properly",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        enqueueDownload(downloadUrl);
                }
                break;
            }
            case Constant.LOCATION_PERMSSION_CODE: {
                boolean granted = false;
                for (int i = 0; i < permissions.length; i++) {
                    String per = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (shouldShowRequestPermissionRationale(per)) {
                            if (per.equals(Manifest.permission.ACCESS_FINE_LOCATION))
                                Toast.makeText(getActivity(), "If location permission not granted app may not behave properly",
                                        Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "If location permission not granted app may not behave properly",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        granted = true;
                    // Only ACCESS_FINE_LOCATION is requested under this code, so the loop runs
                    // once and the parked callback gets one answer. retain=false means the WebView
                    // asks again next time.
                    if (geolocationCallback != null)
                        geolocationCallback.invoke(geolocationOrigin, granted, false);
                }
                break;
            }
        }
    }

    /**
     * Queues the file with Pump into the "/BrowserMini" folder, using the URL as the task id, so
     * one URL maps to one task. It allows 5 retries and forces a fresh download even if the file
     * exists. The success and failure toasts run in the listener. After submitting, the
     * notification service is started and a snackbar offers a VIEW action that brings the download
     * list to the front.
     */
    private void enqueueDownload(String url) {

        Pump.newRequestToDownload(url, "/BrowserMini")
                .setId(url)
                .setRetry(5)
                .forceReDownload(true)
                .listener(new com.welnevo.webbrowsergo.download.download.core.DownloadListener() {

                    @Override
                    public void onSuccess() {
                        Toast.makeText(getActivity(),"Downloaded completed",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(getActivity(),"Unable to download",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onProgress(int progress) {
                        super.onProgress(progress);
                    }
                })
                .submit();

        getActivity().startService(new Intent(getContext(), NotificationService.class));
        Intent intent=new Intent(getActivity(), DownloadListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Constant.showSnackbarWithAction(mainLayout ,"Download added to queue", "VIEW",getContext(),intent);

    }

    /**
     * Keeps AgentWeb's default settings. The only addition is storing the bound AgentWeb in an
     * inner field that shadows the fragment's own mAgentWeb.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }
        };
    }

    @Override
    public Boolean getIsPrivate() {
        return isPrivate;
    }

    /**
     * A null or empty url falls back to the search-engine prefix, so loadWeb always has something
     * to load. It also prints the value to standard output on every call.
     */
    public String getUrl() {
        System.out.println(":::: url " + url);
        if (TextUtils.isEmpty(url)) {
            return sessonManager.getSearchEngine();
        } else {
            return url;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only voice results with RESULT_OK are handled, and the first candidate in EXTRA_RESULTS is
     * used. The text is encoded onto the engine prefix, just like a typed search. Non-private tabs
     * record it in the search history, and loadWeb is used when the AgentWeb doesn't exist yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String speechResult = null;
            List<String> results = null;
            if (data != null) {
                results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            }
            if (results != null) {
                speechResult = results.get(0);
            }
            rvSearch.setVisibility(View.GONE);
            setUrl(sessonManager.getSearchEngine() + Uri.encode(speechResult));
            if (!isPrivate)
                sessonManager.addToSearch(speechResult);
            if(mAgentWeb!=null){
                mAgentWeb.getUrlLoader().loadUrl(sessonManager.getSearchEngine() + Uri.encode(speechResult));
                etSearch.setText(mAgentWeb.getWebCreator().getWebView().getUrl());

            }
            else
                loadWeb();
        }
    }


    protected void initView(View view) {
        pageNavigator(View.GONE);
    }

    private void openBrowser(final String targetUrl) {
        if (!TextUtils.isEmpty(targetUrl) && !targetUrl.startsWith("file://")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(targetUrl);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    private void toCleanWebCache() {

        if (mAgentWeb != null)
            mAgentWeb.clearWebCache();

    }

    private void toCopy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Asks the user for each origin. Allow grants access, while Block or cancelling the dialog
     * denies it. retain is false, so the answer isn't remembered for the origin.
     */
    private void askGeolocation(final String origin, final GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(getActivity())
                .setMessage(origin + " wants to use your device location")
                .setPositiveButton("Allow", (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton("Block", (dialog, which) -> callback.invoke(origin, false, false))
                .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                .show();
    }

    /**
     * Forwards resume to the WebView through AgentWeb. The engine spinner, icons, theme and cookie
     * state are reapplied because they live in SessionManager, the activity layout and the
     * process-wide CookieManager, and another tab may have changed them while this one was paused.
     */
    @Override
    public void onResume() {

        mAgentWeb.getWebLifeCycle().onResume();

        searchEngine.setSelection(Utils.urlToEngineMapping.get(sessonManager.getSearchEngine()));

        setHomeIcon();

        Log.d(TAG, "onResume  tag - " + getTag() + " url - " + url);

        setTheme();
        setPrivateMode();
        super.onResume();
    }

    /**
     * The null check covers a fragment destroyed before loadWeb ever ran. Otherwise the WebView is
     * torn down through AgentWeb's lifecycle.
     */
    @Override
    public void onDestroy() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onDestroy();

        Log.d(TAG, "onDestroy  tag - " + getTitle() + " url - " + url);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause  tag - " + getTag() + " url - " + url);
        // Pauses the WebView through AgentWeb while the fragment is not visible.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();


    }

    /**
     * Lets AgentWeb consume keys such as back, which moves back in page history. The result tells
     * the host whether the key was used.
     */
    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {

        return mAgentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView  tag - " + getTag() + " url - " + url);
        super.onDestroyView();
    }

    /**
     * Only logs the request. Returning false lets AgentWeb carry on with its own permission
     * handling.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {

            Log.i(TAG, "mUrl:" + url + "  permission:" + mGson.toJson(permissions) + " action:" + action);

            return false;
        }
    };

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.i(TAG, "onProgressChanged:" + newProgress + "  view:" + view);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };


    /**
     * Creates the middleware client, keeps it in mMiddleWareWebClient and returns it, so loadWeb
     * can add it to AgentWeb's client chain. Both overrides log the URL and pass the decision on
     * to the rest of the chain.
     */
    protected MiddlewareWebClientBase getMiddlewareWebClient() {
        return mMiddleWareWebClient = new MiddlewareWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "MiddlewareWebClientBase#shouldOverrideUrlLoading url:" + url);

                // Returns true only when the next client in the chain handled the URL; otherwise
                // the WebView loads it.
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }

                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest r) {
                Log.e(TAG, "MiddlewareWebClientBase#shouldOverrideUrlLoading request url:" + r.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, r);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

        };
    }

    /**
     * An empty anonymous subclass, so the chrome middleware behaves exactly like
     * MiddlewareChromeClient.
     */
    protected MiddlewareWebChromeBase getMiddlewareWebChrome() {
        return mMiddleWareWebChrome = new MiddlewareChromeClient() { };

    }

    /**
     * Chrome client for the main WebView. It is also attached to each popup WebView, so titles,
     * icons and progress from popups update this same tab's fields and progress bar.
     */
    class CommonWebChromeClient extends com.just.agentweb.WebChromeClient {

        /**
         * The most recent popup WebView. It is replaced each time onCreateWindow builds a new
         * dialog window.
         */
        private WebView webViewPop;

        /**
         * Runs when a page closes its window. The popup container is emptied and hidden, and the
         * closed view is destroyed unless it is the main WebView. Any exception is only logged.
         */
        @Override
        public void onCloseWindow(WebView window) {
            try {
                webViewPopup.removeAllViews();
                webViewPopup.setVisibility(View.GONE);
                if (window != mAgentWeb.getWebCreator().getWebView())
                    window.destroy();
            } catch (Exception exc) {
                Log.d("Webview Destroy Error: ", exc.getStackTrace().toString());
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The shared progress bar follows whichever WebView reports progress, main or popup.
            progressBar.setProgress(newProgress);
            Log.i("CommonWebChromeClient", "onProgressChanged:" + newProgress + "  view:" + view);
        }

        /**
         * On API 23 and up, without the location permission, a rationale toast may show, then the
         * system request starts. Origin and callback are parked for onRequestPermissionsResult,
         * which answers without the in-app dialog. A second prompt arriving first replaces the
         * parked pair. With the permission, or below API 23, the user chooses through
         * askGeolocation.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasLocationPermission = ContextCompat.checkSelfPermission(
                        getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED;
                if (!hasLocationPermission) {
                    if (ActivityCompat
                            .shouldShowRequestPermissionRationale(
                                    getActivity(),
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            )) {
                        // Denied once before: the reason is shown before the system is asked again.
                        Toast.makeText(getActivity(), "If location permission not granted app may not behave properly",
                                Toast.LENGTH_SHORT).show();
                    }
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            Constant.LOCATION_PERMSSION_CODE
                    );
                    geolocationOrigin = origin;
                    geolocationCallback = callback;
                } else
                    askGeolocation(origin, callback);
            } else
                askGeolocation(origin, callback);
        }

        /**
         * Two paths. For dialog windows, a popup WebView is built inside webViewPopup and handed
         * back through the WebViewTransport. For other new-window requests, the last tap decides:
         * an image link's href or another element's extra is opened as a new tab in the same
         * private mode, not in desktop mode, with the current time as its id. Otherwise false is
         * returned, meaning no window was created.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
                                      Message resultMsg) {

            // Describes the element under the last tap. Its type and extra decide the non-dialog
            // path below.
            WebView.HitTestResult result = view.getHitTestResult();
            Log.d(TAG , " dialog "+dialog);

           if(dialog){
               webViewPop = new WebView(getContext());
               webViewPopup.addView(webViewPop);
               webViewPopup.setVisibility(View.VISIBLE);
               // The progress bar is reset to 0 of 100 so it tracks the popup's load, and the
               // popup's onPageFinished hides it again.
               progressBar.setVisibility(View.VISIBLE);

               progressBar.setProgress(0);
               progressBar.setMax(100);

               // Links clicked inside the popup load in the popup itself, because
               // shouldOverrideUrlLoading returns false.
               webViewPop.setWebViewClient(new android.webkit.WebViewClient() {
                   @Override
                   public boolean shouldOverrideUrlLoading(WebView view, String url) {
                       Log.d(TAG , "new url "+url);

                       return false;
                   }

                   @Override
                   public void onPageStarted(WebView view, String url, Bitmap favicon) {
                       super.onPageStarted(view, url, favicon);

                       progressBar.setProgress(0);
                   }

                   @Override
                   public void onPageFinished(WebView view, String url) {
                       progressBar.setVisibility(View.GONE);
                   }

               });

               // Popup cookie acceptance follows the private flag. Third-party cookies are allowed
               // for both the popup and the main WebView.
               final CookieManager manager = CookieManager.getInstance();
               manager.setAcceptCookie(!isPrivate);
               manager.setAcceptThirdPartyCookies(webViewPop, true);
               manager.setAcceptThirdPartyCookies(
                       mAgentWeb.getWebCreator().getWebView(),
                       true);




               // The popup has JavaScript on, no scrollbars and single-column layout. Its user
               // agent is fixed by desktopMode when the popup is created, so a later toggle
               // doesn't reach an open popup.
               final WebSettings settings = webViewPop.getSettings();
               webViewPop.setVerticalScrollBarEnabled(false);
               webViewPop.setHorizontalScrollBarEnabled(false);
               settings.setJavaScriptEnabled(true);

               settings.setSaveFormData(true);

               settings.setEnableSmoothTransition(true);


//        desktop user agent
               String desktopUserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36";
// mobile user agent
               String androidUserAgent = "Mozilla/5.0 (Linux; Android 10; SM-G970F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.114 Mobile Safari/537.36 OPR/63.3.3216.58675";

               String userAgent = (desktopMode)? desktopUserAgent :
                       androidUserAgent;
               settings.setUserAgentString(userAgent);

               settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                // Reusing CommonWebChromeClient means nested popups and window.close() in the
                // popup are handled the same way as in the main view.
                webViewPop.setWebChromeClient(new CommonWebChromeClient());
               ((WebView.WebViewTransport) resultMsg.obj).setWebView(webViewPop);
               resultMsg.sendToTarget();
               return true;
           }

            if(result==null)
                return false;

            int type = result.getType();

                if(type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    Handler handler = new Handler();
                    Message message = handler.obtainMessage();
                    // requestFocusNodeHref fills the message's data bundle with the tapped
                    // anchor's details, and the "url" entry is read from there.
                    view.requestFocusNodeHref(message);

                    Log.d(TAG , " img url "+message.getData().getString("url"));

                    // A missing or empty "url" entry falls through to return false.
                    if(!TextUtils.isEmpty(message.getData().getString("url"))){

                        // opens the link of the tapped image in a new tab
                        webActivityTest.addTab(message.getData().getString("url"), isPrivate, false, System.currentTimeMillis(), null,"",null);
                        return true;
                    }
                }

                else  {
                    // For other hit types, the link target is in getExtra. A null or empty extra
                    // falls through to return false.
                    String href = result.getExtra();

                    if(href!=null && !href.isEmpty()) {

                        Log.d(TAG , "normal url "+Uri.parse(href).toString());
                        // opens the link in a new tab
                        webActivityTest.addTab(Uri.parse(href).toString(), isPrivate, false, System.currentTimeMillis(), null,"",null);

                        return true;
                    }

                }

                return false;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);


            // The title is kept for TabDto records, saved state and the host's getTitle calls.
            setTitle(title);
            Log.i(TAG, "  Page title received");
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);

            // Each icon event stores the icon, takes a fresh snapshot and, for non-private tabs,
            // rewrites this tab's record, so the tab list shows the page with its icon.
            setFavIcon(icon);
            createBitmap();
            Log.i(TAG, "  Page icon received");

            if (!isPrivate) {

                TabDto tabDto = new TabDto(getUniqueId(), url, getFavIcon(), getBitmap(), desktopMode, getTitle());
                sessonManager.addToTabs(tabDto, getActivity());
            }
        }
    }

    /**
     * Main-frame client passed to AgentWeb in loadWeb. It keeps the search box, url field, history
     * and tab record in step with navigation.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {
        // Load start times, keyed by URL, used to log how long each page took.
        private HashMap<String, Long> timer = new HashMap<>();

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "view:" + new Gson().toJson(view.getHitTestResult()));
            Log.i(TAG, "mWebViewClient shouldOverrideUrlLoading:" + url);
            if (url.startsWith("intent://") && url.contains("com.youku.phone")) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The url parameter shadows the fragment field. The log compares it with getUrl(),
            // which still holds the previous target.
            Log.i(TAG, "mUrl:" + url + " onPageStarted  target:" + getUrl());
            timer.put(url, System.currentTimeMillis());

            if (!isPrivate) {

                // The tab record takes the starting URL, while the title, icon and snapshot can
                // still belong to the previous page until their callbacks arrive.
                TabDto tabDto = new TabDto(getUniqueId(), url, getFavIcon(), getBitmap(), desktopMode, getTitle());
                sessonManager.addToTabs(tabDto, getActivity());
            }
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Logs the elapsed time. A page started at 1000 ms and finished at 1850 ms logs 850.
            if (timer.get(url) != null) {
                Long overTime = timer.get(url);
                if (overTime != null) {
                    Log.i(TAG, "  page mUrl:" + url + "  used time:" + (System.currentTimeMillis() - overTime));
                }
            }
            Log.i(TAG, "  Page finished");
        }


        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // Called for each committed navigation, including back, forward and reloads. isReload
            // is not checked, so a reload also adds a history entry in non-private tabs. The box
            // and the url field are synced so later reads and saves see the real address.
            super.doUpdateVisitedHistory(view, url, isReload);
            Log.i(TAG, "  doUpdateVisitedHistory:" + url);
            etSearch.setText(url);
            if (!isPrivate)
                addToHistry(url);
            setUrl(url);
        }

    };

    public void load(String loadUrl) {
    }

    private void pageNavigator(int tag) {

    }

    /**
     * The IBrowser getters return the latest values from page callbacks or newInstance. They may
     * be null before the first title or icon arrives.
     */
    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap getFavIcon() {
        return favIcon;
    }

    public void setFavIcon(Bitmap favIcon) {
        this.favIcon = favIcon;
    }

    /**
     * Unboxes the argument, so null is rejected. The theme and cookies follow the new value only
     * when setTheme and setPrivateMode run again, as in onResume.
     */
    public void setIsPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * Builds a new bottom sheet on each open. The field keeps the current one so each menu action
     * can dismiss it.
     */
    private void openBottomSheet() {
        bottomSheetDialog = new BottomSheetDialog(getActivity());


        BottomsheetMenuBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.bottomsheet_menu, null, false);
        bottomSheetDialog.setContentView(dialogBinding.getRoot());
        bottomSheetDialog.show();
        bottomsheetListnear(dialogBinding);
    }

    private void bottomsheetListnear(BottomsheetMenuBinding dialogBinding) {

        dialogBinding.imgaddtab.setOnClickListener(view -> {

            // Opens an empty normal tab, then selects the last index of the normal list. With 3
            // normal tabs after adding, index 2 is selected.
            webActivityTest.addTab("", false, false, System.currentTimeMillis(), null, "",null);
            webActivityTest.onTabSelected(webActivityTest.getList(false).size()-1, false);

            bottomSheetDialog.dismiss();
        });

        dialogBinding.imgcopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the WebView's current URL rather than the url field, so the clipboard gets
            // the address actually shown.
            ClipData clip = ClipData.newPlainText("text", mAgentWeb.getWebCreator().getWebView().getUrl());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), "Copied", Toast.LENGTH_SHORT).show();
            bottomSheetDialog.dismiss();
        });
        dialogBinding.imgmode.setOnClickListener(v -> {
            // Flips the mode and applies it at once. desktopMode() changes the user agent and
            // reloads the page.
            desktopMode = !desktopMode;
            desktopMode();
            bottomSheetDialog.dismiss();
        });
        dialogBinding.imgdownload.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            Intent intent = new Intent(getActivity(), DownloadListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        });
        dialogBinding.imgaddinfo.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            Intent intent = new Intent(getActivity(), InfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        });
        dialogBinding.imgrefresh.setOnClickListener(v -> {
            mAgentWeb.getWebCreator().getWebView().reload();
            bottomSheetDialog.dismiss();
        });
        dialogBinding.imgprivate.setOnClickListener(v -> {



            // Same as the new-tab action, but the tab is created and selected in the private list.
            webActivityTest.addTab("", true, false, System.currentTimeMillis(), null, "",null);
            webActivityTest.onTabSelected(webActivityTest.getList(true).size()-1, true);

            bottomSheetDialog.dismiss();
        });
        dialogBinding.imgfind.setOnClickListener(v -> {
            search();
            bottomSheetDialog.dismiss();
        });

        // Bookmarks are toggled: an existing bookmark is removed, otherwise one is added with the
        // current desktop mode.
        dialogBinding.imgbookmark.setOnClickListener(V -> {

            toggleBookmark();
            bottomSheetDialog.dismiss();

        });

        dialogBinding.imgbookmarks.setOnClickListener(V -> {

            webActivityTest.goToBookmarks();
            bottomSheetDialog.dismiss();
        });

        dialogBinding.imghistry.setOnClickListener(V -> {
            webActivityTest.goToHistory();
            bottomSheetDialog.dismiss();
        });

        dialogBinding.imgshare.setOnClickListener(V -> {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // Shares the page title as the subject and the URL as the text through the system
            // chooser.
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mAgentWeb.getWebCreator().getWebView().getTitle());
            sendIntent.putExtra(Intent.EXTRA_TEXT, mAgentWeb.getWebCreator().getWebView().getUrl());
            startActivity(Intent.createChooser(sendIntent, "Share Using.."));
            bottomSheetDialog.dismiss();
        });
    }

    /**
     * Sends the desktop or mobile user agent. Wide viewport and overview mode are on only in
     * desktop mode, so desktop pages render zoomed out to fit the screen. The reload then fetches
     * the page again with the new agent.
     */
    private void desktopMode() {

        String desktopUserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36";
        String androidUserAgent = "Mozilla/5.0 (Linux; Android 10; SM-G970F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.114 Mobile Safari/537.36 OPR/63.3.3216.58675";
        String userAgent = (desktopMode) ? desktopUserAgent : androidUserAgent;
        mAgentWeb.getWebCreator().getWebView().getSettings().setUserAgentString(userAgent);
        mAgentWeb.getWebCreator().getWebView().getSettings().setUseWideViewPort(desktopMode);
        mAgentWeb.getWebCreator().getWebView().getSettings().setLoadWithOverviewMode(desktopMode);
        mAgentWeb.getWebCreator().getWebView().reload();
    }

    /**
     * Shows the find bar and attaches its listeners again on each call. Enter searches the typed
     * text with findAllAsync. findDown moves forward through matches and findUp moves back.
     * Closing only hides the bar.
     */
    public void search() {
        container.setVisibility(View.VISIBLE);
        findDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAgentWeb.getWebCreator().getWebView().findNext(true);
            }
        });
        findUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAgentWeb.getWebCreator().getWebView().findNext(false);
            }
        });
        closeFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.setVisibility(View.GONE);
            }
        });
        // A width of 30 ems on one line keeps the find field a fixed-width, single-line input.
        findText.setMinEms(30);
        findText.setSingleLine(true);
        findText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    mAgentWeb.getWebCreator().getWebView().findAllAsync(findText.getText().toString());
                    // getMethod throws when a WebView build lacks this method. The exception is
                    // swallowed, so find still works without the call.
                    try {
                        // hidden WebView API that shows the find highlights
                        Method m = WebView.class.getMethod("setFindIsUp", Boolean.TYPE);
                        m.invoke(mAgentWeb.getWebCreator().getWebView(), true);
                    } catch (Exception ignored) {

                    }
                }
                // Returning false lets the EditText process the key as well.
                return false;
            }
        });
    }

    private void addToHistry(String url) {
        // The title is read from the WebView when the navigation commits, and the entry is keyed
        // by the current time in milliseconds.
        String title = mAgentWeb.getWebCreator().getWebView().getTitle();
        HistoryDto historyDto = new HistoryDto(System.currentTimeMillis(), title, isPrivate, url);
        sessonManager.addToHistory(historyDto);
    }

    private void toggleBookmark() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        String title = mAgentWeb.getWebCreator().getWebView().getTitle();
        BookmarksDto bookmarksDto = new BookmarksDto(title, isPrivate, url, desktopMode);
        // SessionManager returns 0 when it removed an existing bookmark; any other value means one
        // was added.
        if(sessonManager.toggleBookmark(bookmarksDto)==0)
            Toast.makeText(getActivity(), "Bookmark Removed", Toast.LENGTH_SHORT).show();

        else
            Toast.makeText(getActivity(), "Bookmarked", Toast.LENGTH_SHORT).show();
    }

    /**
     * Private tabs get the dark palette and normal tabs the light one. Both also recolour the
     * activity's lytMain and the status bar, so onResume reapplies them when switching tabs.
     */
    private void setTheme() {
        if (isPrivate) {
            setDarkTheme();
        } else {
            setLightTheme();
        }
    }

    /**
     * Cookies are accepted in normal mode only.
     */
    private void setPrivateMode() {
        // CookieManager is process-wide, so this also affects every other tab until one of them
        // calls it again.
        CookieManager.getInstance().setAcceptCookie(!isPrivate);
    }

    /**
     * Reaches into the host activity for lytMain, so it needs an attached activity.
     * Constant.setTitleBarLayout gets a white hex colour to match.
     */
    private void setLightTheme() {
        getActivity().findViewById(R.id.lytMain).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        lytSearch.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.coloroffwhite));
        lytSearchParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        etSearch.setTextColor(Color.BLACK);
        etSearch.setHintTextColor(Color.GRAY);
        findText.setTextColor(Color.BLACK);
        findText.setHintTextColor(Color.GRAY);
        findUp.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.colorblack));
        findDown.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.colorblack));
        closeFind.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.colorblack));
        container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.coloroffwhite));
        lytBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        imgback.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.black2));
        imgforward.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.black2));
        imgtabs.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.black2));
        imgmenu.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.black2));
        imgRefreshTop.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.black2));

        Constant.setTitleBarLayout(getActivity(), "#ffffff");

    }

    /**
     * Mirrors setLightTheme with dark colours for private tabs, passing a black hex colour to
     * Constant.setTitleBarLayout.
     */
    private void setDarkTheme() {
        getActivity().findViewById(R.id.lytMain).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        lytSearch.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorblack));
        lytSearchParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        etSearch.setTextColor(Color.WHITE);
        etSearch.setHintTextColor(Color.WHITE);
        findText.setTextColor(Color.WHITE);
        findText.setHintTextColor(AppCompatResources.getColorStateList(getActivity(), R.color.coloroffwhite));
        findUp.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.white));
        findDown.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.white));
        closeFind.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.white));
        container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorblack));
        lytBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        imgback.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.coloroffwhite));
        imgforward.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.coloroffwhite));
        imgtabs.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.coloroffwhite));
        imgmenu.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.coloroffwhite));
        imgRefreshTop.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.coloroffwhite));

        Constant.setTitleBarLayout(getActivity(), "#000000");

    }

}
