/*
 * Gives typed access to one tab card: the close, icon and image image views and the tvWebsite
 * text. inflate builds R.layout.item_tabs, and bind wraps a view already inflated from it.
 * ItemTabsBindingImpl fills the fields by id.
 */
package com.welnevo.webbrowsergo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.welnevo.webbrowsergo.R;

public abstract class ItemTabsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvWebsite;

  /**
   * Three of the four parameters are ImageViews, so only their position tells close, icon and
   * image apart.
   */
  protected ItemTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close,
      ImageView icon,
      ImageView image,
      TextView tvWebsite) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.icon = icon;
    this.image = image;
    this.tvWebsite = tvWebsite;
  }

  @NonNull
  public static ItemTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemTabsBinding>inflateInternal(inflater, R.layout.item_tabs, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ItemTabsBinding bind(@NonNull View view) {
    // The cast narrows the base class's ViewDataBinding result to this type.
    return (ItemTabsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_tabs);
  }
}
