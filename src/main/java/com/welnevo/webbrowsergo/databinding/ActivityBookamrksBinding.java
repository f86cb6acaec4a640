/*
 * Typed view access for activity_bookamrks: BookamrksActivity gets it from
 * DataBindingUtil.setContentView and reaches the clear-all button and the RecyclerView of
 * bookmarks through its fields.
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

public abstract class ActivityBookamrksBinding extends ViewDataBinding {
  @NonNull
  public final TextView clearAll;

  @NonNull
  public final RecyclerView list;

  /**
   * Subclasses pass the root and the two views; the fields are final, so they point at those views
   * for the binding's whole life.
   */
  protected ActivityBookamrksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clearAll,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearAll = clearAll;
    this.list = list;
  }

  @NonNull
  public static ActivityBookamrksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityBookamrksBinding>inflateInternal(inflater, R.layout.activity_bookamrks, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBookamrksBinding bind(@NonNull View view) {
    // Passing the layout id lets the mapper pick the binding made for activity_bookamrks, which is
    // the type the cast expects.
    return (ActivityBookamrksBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_bookamrks);
  }
}
