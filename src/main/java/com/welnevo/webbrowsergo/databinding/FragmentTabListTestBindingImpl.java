/*
 * Fills FragmentTabListTestBinding's thirteen view fields from the root by id and carries no data.
 * It has no variables, no watched fields, and nothing to run when a rebind happens.
 */
package com.welnevo.webbrowsergo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welnevo.webbrowsergo.R;

/** Written as the data binding compiler shapes it; the layout has no variables. */
public class FragmentTabListTestBindingImpl extends FragmentTabListTestBinding {
  public FragmentTabListTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero watched fields, matching onFieldChange, which reports no change for any field.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.Toolbar),
        root.findViewById(R.id.closeAll),
        root.findViewById(R.id.framelyt),
        root.findViewById(R.id.imgadd),
        root.findViewById(R.id.imgbookmark),
        root.findViewById(R.id.imghistry),
        root.findViewById(R.id.incognitoTab),
        root.findViewById(R.id.incognitoTabText),
        root.findViewById(R.id.lytBottom),
        root.findViewById(R.id.normalTab),
        root.findViewById(R.id.normalTabText),
        root.findViewById(R.id.recentTabs),
        root.findViewById(R.id.tabList));
    // The root's plain tag is cleared, then setRootTag records this binding on the root so it can
    // be found from the view.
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
    // Always false, as there is never a value waiting to be pushed into the views.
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
