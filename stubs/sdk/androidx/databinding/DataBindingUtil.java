// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime is not served):
// inflates a <layout> layout into the binding scripts/viewbinding.py generates for it.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.valmera.app.databinding.DataBinderMapper;

public class DataBindingUtil {
  private DataBindingUtil() {
  }

  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, int layoutId,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return (T) DataBinderMapper.inflate(inflater, layoutId, parent, attachToParent);
  }
}
