/*
 * Gives typed access to one search-history row: historyLayout, a LinearLayout, the tvName text and
 * the imgdelete image view. inflate builds R.layout.item_searchhistory, and bind wraps a view
 * already inflated from it. ItemSearchhistoryBindingImpl fills the fields by id.
 */
package com.welnevo.webbrowsergo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.welnevo.webbrowsergo.R;

public abstract class ItemSearchhistoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final ImageView imgdelete;

  @NonNull
  public final TextView tvName;

  protected ItemSearchhistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout historyLayout,
      ImageView imgdelete,
      TextView tvName) {
    // The base class is built first, then the three views are stored in fields that never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.historyLayout = historyLayout;
    this.imgdelete = imgdelete;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemSearchhistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, so any binding adapters come from whichever one DataBindingUtil
    // has set.
    return ViewDataBinding.<ItemSearchhistoryBinding>inflateInternal(inflater, R.layout.item_searchhistory, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ItemSearchhistoryBinding bind(@NonNull View view) {
    return (ItemSearchhistoryBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_searchhistory);
  }
}
