package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 服务器消息处理类
 */
final class ServerHandler extends Handler {

    /**
     * 服务器列表界面
     */
    private Server server;

    /**
     * 构造服务器消息处理类
     * @param server 服务器列表界面
     */
    ServerHandler(Server server) {
        super();
        this.server = server;
    }

    /**
     * 处理消息
     * @param message Message
     */
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 264://数据加载完成
            // An error set by the load thread ends handling here. The dialog shows only if the
            // screen is still open, then the error is cleared so it is not shown twice.
            if (MyApp.config.errorMessage != null) {
                Thread.currentThread().interrupt();
                //关闭进度提示框
                if (server.progressDialog != null) {
                    server.progressDialog.dismiss();
                }
                //显示提示信息
                if (!server.isFinishing()) {
                    server.showInfoDialog(server, MyApp.config.errorMessage);
                }
                //清除错误
                MyApp.config.errorMessage = null;
                break;
            }
            //保存设置
            try {
                // Settings are saved only on success. Save failures are ignored and
                // showServerList still runs.
                MyApp.getInstance().saveSettings();
            } catch (Exception e) {
            }
            server.showServerList();
            //关闭进度提示框
            Thread.currentThread().interrupt();
            if (server.progressDialog != null) {
                server.progressDialog.dismiss();
            }
            break;
        }
    }

}
