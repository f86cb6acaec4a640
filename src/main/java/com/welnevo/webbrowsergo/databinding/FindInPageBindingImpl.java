/*
 * Fills FindInPageBinding's five view fields by looking up each id under the root. It then tags
 * the root and schedules a rebind that does nothing, since this layout binds no data.
 */
package com.welnevo.webbrowsergo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welnevo.webbrowsergo.R;

/** Written as the data binding compiler shapes it; the layout has no variables. */
public class FindInPageBindingImpl extends FindInPageBinding {
  public FindInPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The order must follow the superclass parameters. The EditText sits third, and moving it
    // would give a ClassCastException at runtime rather than a compile error.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.closeFind),
        root.findViewById(R.id.findDown),
        root.findViewById(R.id.findText),
        root.findViewById(R.id.findUp),
        root.findViewById(R.id.layoutId));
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
