// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime is not served):
// the base of the bindings scripts/viewbinding.py generates for <layout> layouts. A plain
// @{name} on a view's text is applied when the variable is set; other layout expressions are not
// evaluated, so there is never a pending binding to execute.
package androidx.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
  private final View mRoot;
  private LifecycleOwner mLifecycleOwner;

  protected ViewDataBinding(View root) {
    mRoot = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return mRoot;
  }

  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    mLifecycleOwner = lifecycleOwner;
  }

  @Nullable
  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }

  public void executePendingBindings() {
  }
}
