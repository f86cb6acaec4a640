/*
 * Typed access to activity_web_test: two FrameLayouts and two ViewPager2 pagers, one named for
 * normal tabs and one for private tabs. It is obtained by inflating the layout or by binding a
 * view already inflated.
 */
package com.welnevo.webbrowsergo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.welnevo.webbrowsergo.R;

public abstract class ActivityWebTestBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout lytMain;

  /**
   * normalTabViewpager and privateTabViewpager are separate pagers, so each keeps its own adapter
   * and current page.
   */
  @NonNull
  public final ViewPager2 normalTabViewpager;

  @NonNull
  public final ViewPager2 privateTabViewpager;

  /**
   * The four views arrive in field order and are stored once; the final fields never change after
   * construction.
   */
  protected ActivityWebTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout,
      FrameLayout lytMain,
      ViewPager2 normalTabViewpager,
      ViewPager2 privateTabViewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.lytMain = lytMain;
    this.normalTabViewpager = normalTabViewpager;
    this.privateTabViewpager = privateTabViewpager;
  }

  @NonNull
  public static ActivityWebTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityWebTestBinding>inflateInternal(inflater, R.layout.activity_web_test, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ActivityWebTestBinding bind(@NonNull View view) {
    // The layout id passed here tells the mapper which binding to build for the view.
    return (ActivityWebTestBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_web_test);
  }
}
