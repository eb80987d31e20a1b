/*
 * Refreshes the server list when Server.checkNetwork passes. It shows a cancelable, indeterminate
 * progress dialog with ServerCancelListener attached, then starts ServerLoadRunnable on a new
 * thread.
 */
package com.telrazo.stock.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 刷新服务器列表监听器
 */
final class ServerRefreshClickListener implements OnClickListener {

    /**
     * 服务器列表界面
     */
    private Server server;

    /**
     * 构造刷新服务器列表监听器
     * @param server 服务器列表界面
     */
    ServerRefreshClickListener(Server server) {
        super();
        this.server = server;
    }

    /**
     * 刷新服务器列表
     * @param view View
     */
    public final void onClick(View view) {
        if (Server.checkNetwork(server, true)) {
            //显示进度提示框
            if (server.hasWindowFocus()) {
                // The dialog is shown only while the screen has window focus, so progressDialog
                // may stay null or keep an earlier dialog; the load thread starts either way.
                server.progressDialog = ProgressDialog.show(
                        server, "", server.loadingMessage, true, true);
                server.progressDialog.setOnCancelListener(new ServerCancelListener(server));
            }
            //加载服务器列表
            new Thread(new ServerLoadRunnable(server)).start();
        }
    }

}
