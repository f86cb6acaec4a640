/*
 * Gives HistoryActivity typed access to the clearAll button and the list of activity_history. The
 * binding is made either by inflating the layout or from a view already inflated.
 */
package com.welnevo.webbrowsergo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.welnevo.webbrowsergo.R;

public abstract class ActivityHistoryBinding extends ViewDataBinding {
  /**
   * Tapping this in HistoryActivity empties the stored history and the shown list.
   */
  @NonNull
  public final TextView clearAll;

  @NonNull
  public final RecyclerView list;

  protected ActivityHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clearAll,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearAll = clearAll;
    this.list = list;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated layout is added to root; the default binding
    // component goes along with it.
    return ViewDataBinding.<ActivityHistoryBinding>inflateInternal(inflater, R.layout.activity_history, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ActivityHistoryBinding bind(@NonNull View view) {
    return (ActivityHistoryBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_history);
  }
}
