// Stand-in for vanniktech's emoji popup (com.vanniktech:emoji 0.16.0 is not served): it keeps the
// popup's shown state and calls the dismiss listener when toggled off; no emoji keyboard is drawn.
package com.vanniktech.emoji;

import android.view.View;
import android.widget.EditText;

public final class EmojiPopup {
  public interface OnEmojiPopupDismissListener {
    void onEmojiPopupDismiss();
  }

  private final OnEmojiPopupDismissListener dismissListener;
  private boolean showing;

  private EmojiPopup(OnEmojiPopupDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public boolean isShowing() {
    return showing;
  }

  public void toggle() {
    showing = !showing;
    if (!showing && dismissListener != null) dismissListener.onEmojiPopupDismiss();
  }

  public void dismiss() {
    if (showing) toggle();
  }

  public static final class Builder {
    private OnEmojiPopupDismissListener dismissListener;

    private Builder() {
    }

    public static Builder fromRootView(View rootView) {
      return new Builder();
    }

    public Builder setOnEmojiPopupDismissListener(OnEmojiPopupDismissListener listener) {
      dismissListener = listener;
      return this;
    }

    public EmojiPopup build(EditText editText) {
      return new EmojiPopup(dismissListener);
    }
  }
}
