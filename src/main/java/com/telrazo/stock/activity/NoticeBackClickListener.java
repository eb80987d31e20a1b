/*
 * Turns a click on the notice screen's back button into a synthetic back key-down passed to
 * NoticeParams.onKeyDown, so the button takes the same path as the hardware back key.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 智能提醒返回监听器
 */
final class NoticeBackClickListener implements OnClickListener {

    /**
     * 智能提醒界面
     */
    private NoticeParams params;

    /**
     * 构造智能提醒返回监听器
     * @param params 智能提醒界面
     */
    NoticeBackClickListener(NoticeParams params) {
        super();
        this.params = params;
    }

    /**
     * 返回
     * @param view View
     */
    public final void onClick(View view) {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        params.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
    }

}
