/*
 * Touch listener for the safety-login password field. On touch-down it focuses the field and shows
 * a newly created secure keyboard dialog, unless one is already showing.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.norvevia.account.SecureKeyboard;
import norvevia.skin.MainActivity;

final class SafetyLoginPasswordTouchListener implements View.OnTouchListener {
    private SafetyLoginActivity activity;
    private EditText text;

    SafetyLoginPasswordTouchListener(SafetyLoginActivity safetyLoginActivity, EditText editText) {
        this.activity = safetyLoginActivity;
        this.text = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A press while the keyboard dialog is already showing is ignored, so a second keyboard is
        // never stacked on the first.
        if (event.getAction() == MotionEvent.ACTION_DOWN && (activity.keyboardDialog == null || !activity.keyboardDialog.isShowing())) {
            text.requestFocus(1);
            // A new keyboard dialog is created for each opening, styled with the skin's keyboard
            // dialog style resource.
            activity.keyboardDialog = new SecureKeyboard(activity, MainActivity.getResourceId("xct_lthj_keyboard_dialog", "style"));
            SafetyLoginActivity.showKeyboard(activity, (EditText) v);
        }
        // Every touch is consumed, so the field's own touch handling never runs and input comes
        // only through the secure keyboard.
        return true;
    }
}
