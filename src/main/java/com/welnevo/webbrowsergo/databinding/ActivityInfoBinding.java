/*
 * Exposes the two text views of activity_info, where InfoActivity writes the app name and the
 * version string; inflate and bind are the two ways to get it.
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
import com.welnevo.webbrowsergo.R;

public abstract class ActivityInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvVersion;

  protected ActivityInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAppName,
      TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAppName = tvAppName;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // inflateInternal inflates activity_info into root, attaching it only when attachToRoot is
    // true, and returns the binding for it.
    return ViewDataBinding.<ActivityInfoBinding>inflateInternal(inflater, R.layout.activity_info, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ActivityInfoBinding bind(@NonNull View view) {
    // bind works on a view already inflated from activity_info instead of inflating again.
    return (ActivityInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_info);
  }
}
