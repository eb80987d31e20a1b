/*
 * Runs on a background thread, sleeps one second, then sends code 264 to Main's messageHandler,
 * which finishes startup; any exception, including an interrupt during the sleep, makes Main show
 * its server error instead.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

/**
 * 主界面启动画面线程
 */
final class MainSplashRunnable implements Runnable {

    /**
     * 主界面
     */
    private Main main;

    /**
     * 构造主界面启动画面线程
     * @param main 主界面
     */
    MainSplashRunnable(Main main) {
        super();
        this.main = main;
    }

    /**
     * 延迟发送初始化消息
     */
    public final void run() {
        Looper.prepare();
        try {
            Thread.sleep(1000);
            Message message = new Message();
            message.what = 264;
            main.messageHandler.sendMessage(message);
        } catch (Exception e) {
            main.showServerError(main);
        }
    }

}
