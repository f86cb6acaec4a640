/*
 * Lets a fragment be offered a key press and report back whether it consumed it.
 */
package com.welnevo.webbrowsergo.browser.test;

import android.view.KeyEvent;

public interface FragmentKeyDown {

    /**
     * Returns true when the fragment used the key.
     */
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
