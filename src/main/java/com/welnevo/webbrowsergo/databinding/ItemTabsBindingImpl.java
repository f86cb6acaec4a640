/*
 * Fills ItemTabsBinding's four fields by id under the card's root. There are no variables and no
 * watched fields, so rebinding does nothing.
 */
package com.welnevo.webbrowsergo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welnevo.webbrowsergo.R;

/** Written as the data binding compiler shapes it; the layout has no variables. */
public class ItemTabsBindingImpl extends ItemTabsBinding {
  public ItemTabsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // close, icon and image are all found as ImageViews, so swapping two of these lines would
    // compile and wire a click or a picture to the wrong view.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.close),
        root.findViewById(R.id.icon),
        root.findViewById(R.id.image),
        root.findViewById(R.id.tvWebsite));
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
