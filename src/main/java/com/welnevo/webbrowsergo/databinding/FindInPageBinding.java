/*
 * Gives typed access to the find-in-page bar's close, up and down image views, its text field and
 * its root layout. inflate builds the layout from R.layout.find_in_page, and bind wraps a view
 * already inflated from it. Both go through ViewDataBinding with the default component, and
 * FindInPageBindingImpl fills the fields by id.
 */
package com.welnevo.webbrowsergo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.welnevo.webbrowsergo.R;

public abstract class FindInPageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeFind;

  @NonNull
  public final ImageView findDown;

  @NonNull
  public final EditText findText;

  @NonNull
  public final ImageView findUp;

  @NonNull
  public final RelativeLayout layoutId;

  protected FindInPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeFind,
      ImageView findDown,
      EditText findText,
      ImageView findUp,
      RelativeLayout layoutId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeFind = closeFind;
    this.findDown = findDown;
    this.findText = findText;
    this.findUp = findUp;
    this.layoutId = layoutId;
  }

  @NonNull
  public static FindInPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true the new layout is added to root. With a null root it stays
    // detached and gets no layout parameters from a parent.
    return ViewDataBinding.<FindInPageBinding>inflateInternal(inflater, R.layout.find_in_page, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static FindInPageBinding bind(@NonNull View view) {
    return (FindInPageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.find_in_page);
  }
}
