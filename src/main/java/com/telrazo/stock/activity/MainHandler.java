/*
 * Runs on the looper of the thread that created it. When MainSplashRunnable sends code 264, it
 * derives the status bar height, clears the splash container, finishes Main and passes Main's
 * launch intent to handleIntent.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 主界面消息处理类
 */
final class MainHandler extends Handler {

    /**
     * 主界面
     */
    private Main main;

    /**
     * 构造主界面消息处理类
     * @param main 主界面
     */
    MainHandler(Main main) {
        super();
        this.main = main;
    }

    /**
     * 处理消息
     * @param message Message
     */
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 264://延时初始化完成
            Thread.currentThread().interrupt();
            // Example: a screen height of 800 and a main panel height of 762 leave 38 for the
            // status bar.
            MyApp.statusBarHeight = MyApp.screenHeight - main.mainPanel.height;
            main.container.removeAllViews();
            main.finish();
            main.handleIntent(main.getIntent());
            break;
        }
        super.handleMessage(message);
    }

}
