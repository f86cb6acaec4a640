/*
 * Binding type for activity_view_all, which exposes no child views: callers reach the layout only
 * through getRoot, after inflate or bind.
 */
package com.welnevo.webbrowsergo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.welnevo.webbrowsergo.R;

public abstract class ActivityViewAllBinding extends ViewDataBinding {
  /**
   * Only the component, the root and the local field count reach the base class.
   */
  protected ActivityViewAllBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityViewAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the caller has to add the returned root to a parent itself.
    return ViewDataBinding.<ActivityViewAllBinding>inflateInternal(inflater, R.layout.activity_view_all, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ActivityViewAllBinding bind(@NonNull View view) {
    return (ActivityViewAllBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_view_all);
  }
}
