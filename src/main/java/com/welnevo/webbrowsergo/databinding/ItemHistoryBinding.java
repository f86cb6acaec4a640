/*
 * Gives typed access to one history row, with the same three views as a bookmark row: imgdelete,
 * tvTitle and tvUrl. inflate builds R.layout.item_history, and bind wraps a view already inflated
 * from it. ItemHistoryBindingImpl fills the fields by id.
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

public abstract class ItemHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgdelete;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUrl;

  /**
   * _localFieldCount is the number of watched fields the base class tracks; the subclass passes
   * zero.
   */
  protected ItemHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgdelete,
      TextView tvTitle,
      TextView tvUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgdelete = imgdelete;
    this.tvTitle = tvTitle;
    this.tvUrl = tvUrl;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemHistoryBinding>inflateInternal(inflater, R.layout.item_history, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ItemHistoryBinding bind(@NonNull View view) {
    return (ItemHistoryBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_history);
  }
}
