/*
 * Lists open tabs in either normal or private mode, with buttons to add a tab, close all tabs,
 * open bookmarks or history, and switch modes. The host activity must implement IWebActivityTest,
 * which onAttach checks before onCreateView runs. The activity owns the tab lists: this fragment
 * asks it to change them and then tells its TabAdapterTest to redraw. The mode flag picks both the
 * colour scheme and the list that is shown, and it survives recreation through the saved state
 * bundle.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.databinding.FragmentTabListTestBinding;
import com.welnevo.webbrowsergo.utility.Constant;

public class TabListFragmentTest extends Fragment implements ITab {
    private static final String TAG = "TabListFragmentTest";
    FragmentTabListTestBinding fragmentTabListTestBinding;
    TabAdapterTest tabAdapterTest;
    IWebActivityTest webActivityTest;
    /**
     * True shows the private list in dark colours, false the normal list in light colours.
     */
    boolean isPrivate;

    /**
     * Only this constructor sets the mode. When Android recreates the fragment it uses the
     * no-argument constructor, and onCreate restores the mode.
     */
    public TabListFragmentTest(boolean isIncognito) {
        isPrivate = isIncognito;
    }

    /**
     * Used by Android when it recreates the fragment; the mode comes back from the saved state.
     */
    public TabListFragmentTest() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no bundle, so the value from the constructor stays.
        if (savedInstanceState != null)
            isPrivate = savedInstanceState.getBoolean("isPrivate");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putBoolean("isPrivate", isPrivate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentTabListTestBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_tab_list_test, container, false);

        // The listeners only touch tabAdapterTest when clicked, so the adapter can be created
        // after them. webActivityTest is already set because onAttach ran earlier.
        bottomSheetListener();
        setRecycleView();

        return fragmentTabListTestBinding.getRoot();
    }

    private void setRecycleView() {
        // The colours are set before the adapter is swapped, so the list appears in the right
        // theme.
        if (isPrivate) {
            setDarkTheme();
        } else {
            setLightTheme();
        }
        // A new adapter on each call, so switching mode replaces what is shown with the other list
        // instead of changing the old adapter.
        tabAdapterTest = new TabAdapterTest(webActivityTest.getList(isPrivate), this);
        fragmentTabListTestBinding.tabList.setAdapter(tabAdapterTest);

        fragmentTabListTestBinding.tabList.setDrawingCacheEnabled(true);
        fragmentTabListTestBinding.tabList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    private void bottomSheetListener() {
        fragmentTabListTestBinding.closeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webActivityTest.onAllTabClose(isPrivate);
                // Redraws from the list the adapter holds, so the change appears only if the
                // activity altered that same list object.
                tabAdapterTest.notifyDataSetChanged();
            }
        });

        fragmentTabListTestBinding.imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new tab has an empty url and title, desktop mode off, and no favicon or
                // preview; the current time in milliseconds serves as its id.
                webActivityTest.addTab("", isPrivate, false,
                        System.currentTimeMillis(), null, "", null);
                tabAdapterTest.notifyDataSetChanged();
            }
        });

        fragmentTabListTestBinding.imgbookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webActivityTest.goToBookmarks();
            }
        });

        fragmentTabListTestBinding.imghistry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webActivityTest.goToHistory();
            }
        });

        fragmentTabListTestBinding.normalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNormalTabOnClick();
            }
        });

        fragmentTabListTestBinding.incognitoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleIncognitoTabOnClick();
            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Runs before onCreateView, so webActivityTest is set before setRecycleView calls getList.
        // A host that does not implement the interface fails here at once.
        if (context instanceof IWebActivityTest) {
            webActivityTest = (IWebActivityTest) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IWebActivityTest");
        }
    }

    @Override
    public void onTabClose(int pos) {
        webActivityTest.onTabClose(pos, isPrivate);
        tabAdapterTest.notifyDataSetChanged();
    }

    @Override
    public void onTabSelected(int pos, boolean isPrivate) {
        webActivityTest.onTabSelected(pos, isPrivate);
    }

    private void handleNormalTabOnClick() {
        // The field changes before the rebuild, so setRecycleView picks the new mode's theme and
        // list, and a later onSaveInstanceState saves the new mode.
        isPrivate = false;
        setRecycleView();
    }

    private void handleIncognitoTabOnClick() {
        isPrivate = true;
        setRecycleView();
    }

    /**
     * Dark colours for private mode. The private label turns bold and the normal label plain,
     * marking which mode is active.
     */
    private void setDarkTheme() {
        fragmentTabListTestBinding.lytBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        fragmentTabListTestBinding.Toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        fragmentTabListTestBinding.recentTabs.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        fragmentTabListTestBinding.closeAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        fragmentTabListTestBinding.imgadd.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.black));
        fragmentTabListTestBinding.imgadd.setBackgroundTintList(AppCompatResources.getColorStateList(getActivity(), R.color.white));
        // The status bar colour is passed as hex text, here black.
        Constant.setTitleBarLayout(getActivity(), "#000000");
        fragmentTabListTestBinding.normalTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        fragmentTabListTestBinding.incognitoTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        // Keeps the label's current typeface family and only adds bold, while setTypeface(null,
        // NORMAL) puts the other label back on the default family.
        fragmentTabListTestBinding.incognitoTabText.setTypeface(fragmentTabListTestBinding.incognitoTabText.getTypeface(), Typeface.BOLD);
        fragmentTabListTestBinding.normalTabText.setTypeface(null, Typeface.NORMAL);
        fragmentTabListTestBinding.framelyt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorblack));
        fragmentTabListTestBinding.tabList.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorblack));
    }

    /**
     * Light counterpart of setDarkTheme for normal mode: white bars, off-white list, and the
     * normal label in bold.
     */
    private void setLightTheme() {
        fragmentTabListTestBinding.lytBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        fragmentTabListTestBinding.Toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        fragmentTabListTestBinding.recentTabs.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        fragmentTabListTestBinding.closeAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        fragmentTabListTestBinding.imgadd.setImageTintList(AppCompatResources.getColorStateList(getActivity(), R.color.white));
        fragmentTabListTestBinding.imgadd.setBackgroundTintList(AppCompatResources.getColorStateList(getActivity(), R.color.black2));
        Constant.setTitleBarLayout(getActivity(), "#ffffff");
        fragmentTabListTestBinding.framelyt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.coloroffwhite));
        fragmentTabListTestBinding.tabList.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.coloroffwhite));
        fragmentTabListTestBinding.normalTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black2));
        fragmentTabListTestBinding.incognitoTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black2));
        fragmentTabListTestBinding.normalTabText.setTypeface(fragmentTabListTestBinding.normalTabText.getTypeface(), Typeface.BOLD);
        fragmentTabListTestBinding.incognitoTabText.setTypeface(null, Typeface.NORMAL);
    }
}
