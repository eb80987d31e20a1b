/*
 * On press, focuses the change-password field and opens a newly created secure keyboard through
 * ChangePasswordActiv.showKeyboard; every touch is consumed.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.norvevia.account.SecureKeyboard;

import norvevia.skin.MainActivity;

/**
 *
 * 密码点击事件
 */
final class ChangePasswordKeyboardTouchListener implements View.OnTouchListener {
    private ChangePasswordActiv activity;
    private EditText text;

    ChangePasswordKeyboardTouchListener(ChangePasswordActiv activ, EditText editText) {
        this.activity = activ;
        this.text = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A keyboard already showing is reused, not replaced.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.keyboardDialog == null || !activity.keyboardDialog.isShowing()) {
                // 获取焦点请求
                text.requestFocus();
                // The new keyboard is stored on the activity, and the next press checks isShowing
                // on it before creating another.
                activity.keyboardDialog = new SecureKeyboard(activity, MainActivity
                        .getResourceId("xct_lthj_keyboard_dialog", "style"));
                // The touched view is cast to EditText, so this listener may only be attached to
                // EditText views.
                ChangePasswordActiv.showKeyboard(activity, (EditText) v);
            }
        }
        return true;
    }
}
