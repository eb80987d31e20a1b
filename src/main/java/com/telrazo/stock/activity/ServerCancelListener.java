/*
 * Handles cancelling the server list's progress dialog by resetting MyApp.config and dismissing
 * the dialog if the Server screen still holds one; ServerRefreshClickListener attaches it when it
 * shows that dialog.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

/**
 * 服务器列表取消监听器
 */
final class ServerCancelListener implements OnCancelListener {

    /**
     * 服务器列表界面
     */
    private Server server;

    /**
     * 构造服务器列表取消监听器
     * @param server 服务器列表界面
     */
    ServerCancelListener(Server server) {
        super();
        this.server = server;
    }

    /**
     * 取消加载
     * @param dialog DialogInterface
     */
    public final void onCancel(DialogInterface dialog) {
        MyApp.config.reset();
        Thread.currentThread().interrupt();
        if (server.progressDialog != null) {
            server.progressDialog.dismiss();
        }
    }

}
