/*
 * Binds bottomsheet_menu and exposes its twelve entries as TextView fields, so a caller can attach
 * a click listener to each without calling findViewById. The binding comes either from inflating
 * the layout or from a view already inflated, and every field is fixed once it is constructed.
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

public abstract class BottomsheetMenuBinding extends ViewDataBinding {
  @NonNull
  public final TextView imgaddinfo;

  @NonNull
  public final TextView imgaddtab;

  /**
   * imgbookmark and imgbookmarks are two separate entries whose names differ only by the final s.
   */
  @NonNull
  public final TextView imgbookmark;

  @NonNull
  public final TextView imgbookmarks;

  @NonNull
  public final TextView imgcopy;

  @NonNull
  public final TextView imgdownload;

  @NonNull
  public final TextView imgfind;

  @NonNull
  public final TextView imghistry;

  @NonNull
  public final TextView imgmode;

  @NonNull
  public final TextView imgprivate;

  @NonNull
  public final TextView imgrefresh;

  @NonNull
  public final TextView imgshare;

  /**
   * The twelve views are taken in the same order as the fields, alphabetical by name; a subclass
   * that passes them in another order would attach each field to the wrong entry.
   */
  protected BottomsheetMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView imgaddinfo,
      TextView imgaddtab,
      TextView imgbookmark,
      TextView imgbookmarks,
      TextView imgcopy,
      TextView imgdownload,
      TextView imgfind,
      TextView imghistry,
      TextView imgmode,
      TextView imgprivate,
      TextView imgrefresh,
      TextView imgshare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgaddinfo = imgaddinfo;
    this.imgaddtab = imgaddtab;
    this.imgbookmark = imgbookmark;
    this.imgbookmarks = imgbookmarks;
    this.imgcopy = imgcopy;
    this.imgdownload = imgdownload;
    this.imgfind = imgfind;
    this.imghistry = imghistry;
    this.imgmode = imgmode;
    this.imgprivate = imgprivate;
    this.imgrefresh = imgrefresh;
    this.imgshare = imgshare;
  }

  @NonNull
  public static BottomsheetMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflating bottomsheet_menu this way produces the menu's view tree and its binding in one
    // step, and getRoot returns the view to show.
    return ViewDataBinding.<BottomsheetMenuBinding>inflateInternal(inflater, R.layout.bottomsheet_menu, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static BottomsheetMenuBinding bind(@NonNull View view) {
    return (BottomsheetMenuBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.bottomsheet_menu);
  }
}
