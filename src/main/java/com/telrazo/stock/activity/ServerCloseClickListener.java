/*
 * Makes the server list's close button behave like the hardware back key by passing a constructed
 * back key-down event to Server.onKeyDown.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 服务器列表退出监听器
 */
final class ServerCloseClickListener implements OnClickListener {

    /**
     * 服务器列表界面
     */
    private Server server;

    /**
     * 构造服务器列表退出监听器
     * @param server 服务器列表界面
     */
    ServerCloseClickListener(Server server) {
        super();
        this.server = server;
    }

    /**
     * 退出
     * @param view View
     */
    public final void onClick(View view) {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        server.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
    }

}
