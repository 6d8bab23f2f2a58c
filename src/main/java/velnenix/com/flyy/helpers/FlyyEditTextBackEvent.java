/*
 * An AppCompatEditText that tells an optional listener, along with its current text, when the back
 * key is released before the input method handles it. The key is still passed to the superclass,
 * so the keyboard closes as usual.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.common.BackEventListener;

/** An edit text that tells its listener when the back key closes the keyboard. */
public class FlyyEditTextBackEvent extends AppCompatEditText {
    private BackEventListener onImeBack;

    public FlyyEditTextBackEvent(Context context) {
        super(context);
    }

    public FlyyEditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is reported, so one back press notifies once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onImeBack != null)
            onImeBack.onTextBackEvent(this, String.valueOf(getText()));
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextImeBackListener(BackEventListener listener) {
        onImeBack = listener;
    }
}
