/*
 * Callback receiving the edit text that raised a back event and its earlier text.
 */
package app.common;

import velnenix.com.flyy.helpers.FlyyEditTextBackEvent;

public interface BackEventListener {

    public void onTextBackEvent(FlyyEditTextBackEvent pasteEditText, String oldText);


}
