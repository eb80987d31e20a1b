/*
 * On press, creates and shows a secure keyboard targeting loginPasswordEdit, but only when the
 * shared accountHelper keyboard is absent or hidden.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;

import com.norvevia.account.SecureKeyboard;

import norvevia.skin.MainActivity;

/**
 * 信用密码输入框的键盘监听器
 */
final class CollateralQuantityKeyboardListener implements View.OnTouchListener {
    private MT_CollateralEntrust entrust;

    CollateralQuantityKeyboardListener(MT_CollateralEntrust activity) {
        this.entrust = activity;
    }

    // 按下时弹出信用密码的键盘
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Move and lift actions fall through to the final return and are still consumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // 判断键盘是否有显示
            if (this.entrust.accountHelper == null || !this.entrust.accountHelper.isShowing()) {
                // 创建键盘
                this.entrust.accountHelper = new SecureKeyboard(MT_CollateralEntrust.instance, MainActivity
                        .getResourceId("xct_lthj_keyboard_dialog", "style"));
                // 获取信用密码输入框焦点
                this.entrust.loginPasswordEdit.requestFocus(1);
                // 输入框关联键盘
                this.entrust.accountHelper.setTargetEdit(this.entrust.loginPasswordEdit);
                // 显示键盘
                this.entrust.accountHelper.show();
                return true;
            }
        }
        // Because this also returns true, a press while a keyboard is showing is swallowed without
        // moving that keyboard to this field.
        return true;
    }
}
