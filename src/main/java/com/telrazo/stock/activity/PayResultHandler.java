/*
 * Handles the results PayRunnable posts: message 0 when requestPage threw and 264 when it
 * returned. Both close the progress dialog. For 264 with no errorMessage, it builds a success text
 * with the expiry date and the registered phone number, saves settings and shows an AlertDialog.
 * With an errorMessage, it shows that message unless the activity is finishing, then clears it.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * 
 * ClassName: PayResultHandler <br/>
 * Function: 支付结果
 */
final class PayResultHandler extends Handler {
    private PrePayCard card;

    PayResultHandler(PrePayCard prePayCard) {
        this.card = prePayCard;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
        default:
            break;
        case 0:
            Thread.currentThread().interrupt();
            if (this.card.progressDialog != null) {
                this.card.progressDialog.dismiss();
            }
            break;
        case 264:
            if (MyApp.config.errorMessage == null) {
                Thread.currentThread().interrupt();
                if (this.card.progressDialog != null) {
                    this.card.progressDialog.dismiss();
                }
                String str1 = "点卡缴费成功\n\n";
                // count holds the date as a decimal number with year, month and day digits, and
                // zero skips the date line. For count 123456 the parts are 12 from count / 10000,
                // 34 from count % 10000 / 100, and 56 from count % 100.
                if (MyApp.config.count != 0) {
                    str1 = new StringBuilder(String.valueOf(str1)).append("截止日期：")
                            .toString();
                    str1 = new StringBuilder(String.valueOf(str1)).append(
                            MyApp.config.count / 10000).append("年").toString();
                    str1 = new StringBuilder(String.valueOf(str1)).append(
                            MyApp.config.count % 10000 / 100).append("月")
                            .toString();
                    str1 = new StringBuilder(String.valueOf(str1)).append(
                            MyApp.config.count % 100).append("日\n").toString();
                }
                String str2 = "登记手机号：";
                str2 = new StringBuilder(String.valueOf(str1)).append(str2)
                        .toString();
                // A null or empty userNameResolved shows a placeholder text instead of a number.
                if ((MyApp.config.userNameResolved == null)
                        || (MyApp.config.userNameResolved.length() == 0)) {
                    str2 = new StringBuilder(String.valueOf(str2)).append(
                            "还未登记手机号").toString();
                } else {
                    str2 = new StringBuilder(String.valueOf(str2)).append(
                            MyApp.config.userNameResolved).toString();
                }
                // A failure while saving settings is ignored, so the success dialog still appears.
                try {
                    MyApp app = MyApp.getInstance();
                    app.saveSettings();
                } catch (Exception localException2) {
                }
                new AlertDialog.Builder(this.card).setTitle("信息").setMessage(
                        str2).setPositiveButton("返回",
                        new ConfirmDismissListener(this)).show();
                return;
            }
            Thread.currentThread().interrupt();
            if (this.card.progressDialog != null) {
                this.card.progressDialog.dismiss();
            }
            if (!this.card.isFinishing()) {
                this.card.showInfoDialog(this.card, MyApp.config.errorMessage);
            }
            // errorMessage is cleared so the next 264 result is not read as the same failure.
            MyApp.config.errorMessage = null;
            break;
        }
    }
}
