/*
 * Gives typed access to the tab-list screen's views: the Toolbar layout, the imgadd, imgbookmark
 * and imghistry image views, the normal and incognito tab layouts with their label texts, the
 * tabList RecyclerView, the closeAll and recentTabs texts, and the framelyt and lytBottom
 * containers. inflate builds R.layout.fragment_tab_list_test, and bind wraps a view already
 * inflated from it. FragmentTabListTestBindingImpl fills the thirteen fields by id, in the
 * constructor's parameter order.
 */
package com.welnevo.webbrowsergo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.welnevo.webbrowsergo.R;

public abstract class FragmentTabListTestBinding extends ViewDataBinding {
  /**
   * Capitalized like its view id, so it reads like a type name. It is a plain LinearLayout field,
   * not a toolbar widget.
   */
  @NonNull
  public final LinearLayout Toolbar;

  @NonNull
  public final TextView closeAll;

  @NonNull
  public final FrameLayout framelyt;

  @NonNull
  public final ImageView imgadd;

  @NonNull
  public final ImageView imgbookmark;

  @NonNull
  public final ImageView imghistry;

  @NonNull
  public final LinearLayout incognitoTab;

  @NonNull
  public final TextView incognitoTabText;

  @NonNull
  public final LinearLayout lytBottom;

  @NonNull
  public final LinearLayout normalTab;

  @NonNull
  public final TextView normalTabText;

  @NonNull
  public final TextView recentTabs;

  @NonNull
  public final RecyclerView tabList;

  /**
   * Every field is final and set once here, so a binding always points at the views of the one
   * layout it was made for.
   */
  protected FragmentTabListTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout Toolbar,
      TextView closeAll,
      FrameLayout framelyt,
      ImageView imgadd,
      ImageView imgbookmark,
      ImageView imghistry,
      LinearLayout incognitoTab,
      TextView incognitoTabText,
      LinearLayout lytBottom,
      LinearLayout normalTab,
      TextView normalTabText,
      TextView recentTabs,
      RecyclerView tabList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Toolbar = Toolbar;
    this.closeAll = closeAll;
    this.framelyt = framelyt;
    this.imgadd = imgadd;
    this.imgbookmark = imgbookmark;
    this.imghistry = imghistry;
    this.incognitoTab = incognitoTab;
    this.incognitoTabText = incognitoTabText;
    this.lytBottom = lytBottom;
    this.normalTab = normalTab;
    this.normalTabText = normalTabText;
    this.recentTabs = recentTabs;
    this.tabList = tabList;
  }

  @NonNull
  public static FragmentTabListTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentTabListTestBinding>inflateInternal(inflater, R.layout.fragment_tab_list_test, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTabListTestBinding bind(@NonNull View view) {
    // The cast narrows the base class's result. The view must come from fragment_tab_list_test to
    // match this layout id.
    return (FragmentTabListTestBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_tab_list_test);
  }
}
