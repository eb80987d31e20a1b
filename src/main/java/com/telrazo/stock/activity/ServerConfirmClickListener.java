/*
 * Applies the server picked in the Server screen's list. It stores the position as
 * MyApp.config.serverIndex, saves settings, clears cached config data, reloads saved settings and
 * closes the screen.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 服务器确定监听器
 */
final class ServerConfirmClickListener implements OnClickListener {

    /**
     * 服务器列表界面
     */
    private Server server;

    /**
     * 构造服务器确定监听器
     * @param server 服务器列表界面
     */
    ServerConfirmClickListener(Server server) {
        super();
        this.server = server;
    }

    /**
     * 保存服务器选择并退出
     * @param view View
     */
    public final void onClick(View view) {
        int selected = server.serverList.getCheckedItemPosition();
        // No checked item gives -1, ListView's invalid position, and a position at or past the
        // length of config.codes is ignored as well; in both cases the screen stays open.
        if (selected < 0 || selected >= MyApp.config.codes.length) {
            return;
        }
        //保存选择的服务器
        MyApp.config.serverIndex = (byte) selected;
        try {
            MyApp.getInstance().saveSettings();
        } catch (Exception e) {
        }
        // Cached items, lines, blocks and pages are dropped so data from the previous server is
        // not reused; save and load failures are ignored.
        MyApp.config.reset();
        MyApp.config.items = null;
        MyApp.config.lowItems = null;
        MyApp.config.lines = null;
        MyApp.config.blocks = null;
        MyApp.config.allPages = null;
        //重新读取参数
        try {
            MyApp.getInstance().loadSavedSettings();
            MyApp.config.reset();
        } catch (Exception e) {
        }
        //退出界面
        server.finish();
    }

}
