/*
 * On confirm, calls DialogHelper.initiate, finishes the account-management activity and sends the
 * matching frame activity back to login.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import com.norvevia.account.AppSettings;

import norvevia.util.DialogHelper;

/**
 * 点击退出程序进到这里
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
    private AccManage2Activ activity;

    ExitConfirmListener(AccManage2Activ activity) {
        this.activity = activity;
    }

    /**
     * 点击确定关闭账户管理页面
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        DialogHelper.initiate();
        this.activity.finish();
        // loginType "0" uses FrameActiv; any other value, null included, uses MT_FrameActivity,
        // whose static instance must already be set.
        if ("0".equals(AppSettings.getInstance().loginType)) {
            FrameActiv.instance.returnToLogin();
        } else {
            MT_FrameActivity.instance.returnToLogin();
        }
    }
}
