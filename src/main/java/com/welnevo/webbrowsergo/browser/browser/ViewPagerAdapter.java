/*
 * Feeds a ViewPager2 with fragments taken from a list held by reference, one page per entry.
 * createFragment returns the list's own instance at that position instead of building a new
 * fragment, so the pager hosts the very objects stored in the list. The page count follows the
 * list's size at the time it is asked.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStateAdapter {
    private static final String TAG = "ViewPagerAdapter";
    private ArrayList<BrowserFragmentTest2> browserFragments;

    public ViewPagerAdapter(@NonNull FragmentManager fragmentManager,
                            @NonNull Lifecycle lifecycle,
                            ArrayList<BrowserFragmentTest2> browserFragments) {
        super(fragmentManager, lifecycle);
        this.browserFragments = browserFragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        Log.d(TAG, "createFragment");

        // The position must lie inside the list, or get throws IndexOutOfBoundsException.
        return browserFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return browserFragments.size();
    }
}
