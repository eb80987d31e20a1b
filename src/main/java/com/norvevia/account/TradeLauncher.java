/*
 * Starts the screen named by the action in TradeConstants.pendingMessage, carrying TradeConstants'
 * serializable and parcelable extras, after closing the other open activities.
 */
package com.norvevia.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import norvevia.exch.ui.FrameActiv;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

/**
 * 交易页面启动器，负责构建跳转 Intent 并携带回传数据后启动页面。
 */
public final class TradeLauncher {
    private Activity activity;
    private DialogHelper notifier;

    public TradeLauncher(Activity activity, DialogHelper notifier) {
        this.activity = activity;
        this.notifier = notifier;
    }

    public final void launchTradeScreen() {
        Activity activity = this.activity;
        Intent intent;
        try {
            // The launching activity is recorded in AppSettings before the intent is built.
            AppSettings.getInstance().currentActivity = activity;
            intent = new Intent(TradeConstants.pendingMessage);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putSerializable("plugBackSerializable", TradeConstants.serializableExtra);
            bundle.putParcelable("plugBackParcelable", TradeConstants.parcelExtra);
            intent.putExtras(bundle);
            // When AppSettings.isLocked is set and FrameActiv.instance exists, that instance
            // survives finishOthers and starts the intent; otherwise the activity given to the
            // constructor does. Any exception is printed and nothing further happens.
            if (AppSettings.getInstance().isLocked && FrameActiv.instance != null) {
                AppManager.getInstance();
                AppManager.finishOthers(FrameActiv.instance.getClass());
                FrameActiv.instance.startActivity(intent);
            } else {
                AppManager.getInstance();
                AppManager.finishOthers(activity.getClass());
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
