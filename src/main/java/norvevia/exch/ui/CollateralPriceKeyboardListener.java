/*
 * On press, opens a new secure keyboard bound to loginNumberEdit, unless the keyboard stored in
 * accountHelper is already showing.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;

import com.norvevia.account.SecureKeyboard;

import norvevia.skin.MainActivity;

/**
 * 信用资金账号输入框的键盘监听器
 */
final class CollateralPriceKeyboardListener implements View.OnTouchListener {
    private MT_CollateralEntrust entrust;

    CollateralPriceKeyboardListener(MT_CollateralEntrust activity) {
        this.entrust = activity;
    }

    // 按下时弹出信用资金账号的键盘
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // accountHelper is shared with the password-field listener, so a keyboard open for
            // either field blocks a new one for both fields.
            if (this.entrust.accountHelper == null || !this.entrust.accountHelper.isShowing()) {
                this.entrust.accountHelper = new SecureKeyboard(MT_CollateralEntrust.instance, MainActivity
                        .getResourceId("xct_lthj_keyboard_dialog", "style"));
                this.entrust.loginNumberEdit.requestFocus(1);
                this.entrust.accountHelper.setTargetEdit(this.entrust.loginNumberEdit);
                this.entrust.accountHelper.show();
                return true;
            }
        }
        // Every touch is consumed whether or not a keyboard opened, so the field never gets
        // default touch handling.
        return true;
    }
}
