/*
 * Text field that takes the back key before the soft keyboard sees it and hands it to a listener.
 * On release of the back key, the listener's dismissKeyboard is called and the key is consumed, so
 * the keyboard's own back handling does not run. All other keys, and the press of back, go through
 * as normal.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

    /**
     * Callback the host supplies to decide what happens when back is released while this field has
     * the keyboard.
     */
    public interface handleDismissingKeyboard {
        void dismissKeyboard();
    }

    private handleDismissingKeyboard handleDismissingKeyboard;

    public void setHandleDismissingKeyboard(handleDismissingKeyboard handleDismissingKeyboard) {
        this.handleDismissingKeyboard = handleDismissingKeyboard;
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setHandleDismissingKeyboard must have been called before a back release reaches this field,
     * since the handler is invoked without a null check.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Releasing the back key dismisses the keyboard through the handler
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            handleDismissingKeyboard.dismissKeyboard();
            // Returning true consumes the event, so neither the IME nor the activity receives this
            // back release.
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

}
