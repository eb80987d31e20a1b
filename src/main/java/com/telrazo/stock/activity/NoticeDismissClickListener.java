/*
 * Makes the notice screen's dismiss button act like the hardware back key by building a back
 * key-down event and handing it to NoticeParams.onKeyDown, which decides how the screen closes.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 智能提醒消失监听器
 */
final class NoticeDismissClickListener implements OnClickListener {

    /**
     * 智能提醒界面
     */
    private NoticeParams params;

    /**
     * 构造智能提醒消失监听器
     * @param params 智能提醒界面
     */
    NoticeDismissClickListener(NoticeParams params) {
        super();
        this.params = params;
    }

    /**
     * 退出
     * @param view View
     */
    public final void onClick(View view) {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        params.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
    }

}
