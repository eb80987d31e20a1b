/*
 * Background job started by ServerRefreshClickListener. It marks MyApp.config as connecting,
 * requests the server list page through requestPage, clears the flag and posts code 264 to
 * serverHandler, which shows the list or config.errorMessage.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

/**
 * 服务器列表加载线程
 */
final class ServerLoadRunnable implements Runnable {

    /**
     * 服务器列表界面
     */
    private Server server;

    /**
     * 构造服务器列表加载线程
     * @param server 服务器列表界面
     */
    ServerLoadRunnable(Server server) {
        super();
        this.server = server;
    }

    /**
     * 登录行情服务器并获取服务器列表
     */
    public final void run() {
        Looper.prepare();
        MyApp.config.connecting = true;
        try {
            MyApp.config.requestPage((byte) 10, null, null, 0, -1, -1, -1);
        } catch (Exception e) {
            // On failure the dialog is closed and an error shown here, but code 264 is still sent
            // afterwards.
            if (server.progressDialog != null) {
                server.progressDialog.dismiss();
            }
            if (!server.isFinishing()) {
                server.showServerError(server);
            }
        }
        MyApp.config.connecting = false;
        //发送消息显示数据
        Message message = new Message();
        message.what = 264;
        server.serverHandler.sendMessage(message);
    }

}
