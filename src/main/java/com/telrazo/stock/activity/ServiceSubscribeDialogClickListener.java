/*
 * Handles a pick in the service selection dialog. It closes the dialog, records the index as the
 * selected service, moves the spinner to it and writes a status text for the matching entry of
 * MyApp.config.boards into statusView.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

/**
 * 服务项目选择监听器
 */
final class ServiceSubscribeDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * 服务项目订阅界面
     */
    private ServiceSubscribe subscribe;

    /**
     * 构造服务项目选择监听器
     * @param subscribe 服务项目订阅界面
     */
    ServiceSubscribeDialogClickListener(ServiceSubscribe subscribe) {
        super();
        this.subscribe = subscribe;
    }

    /**
     * 切换服务项目
     * @param dialog 服务项目选择对话框
     * @param which 服务项目选择的项
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Bounds use serviceNames but the text reads MyApp.config.boards, so both must share
        // order and length.
        if (which >= 0 && which < subscribe.serviceNames.length) {
            // Out-of-range picks only close the dialog, and nothing else changes.
            subscribe.selectedService = which;
            subscribe.serviceSpinner.setSelection(subscribe.selectedService, true);
            //构建服务状态
            String info = MyApp.config.boards[subscribe.selectedService].getName() + "\n"
                    + MyApp.config.boards[subscribe.selectedService].getCode() + "\n";
            // The text is the name, then the code, then 栏目: with option names joined by commas, or
            // 无 when options are null or empty.
            info += "栏目:";
            if (MyApp.config.boards[subscribe.selectedService].getOptions() != null
                    && MyApp.config.boards[subscribe.selectedService].getOptions().length > 0) {
                for (int j = 0; j < MyApp.config.boards[subscribe.selectedService].getOptions().length; j++) {
                    info += (j == 0 ? "" : ",") + MyApp.config.boards[subscribe.selectedService].getOptions()[j].getName();
                }
            } else {
                info += "无";
            }
            info += "\n";
            // Only level 1 adds the subscribed line and an end date.
            if (MyApp.config.boards[subscribe.selectedService].getLevel() == 1) {
                info += "已订阅\n";
                info += "截止日期：";
                // getCount holds the date as one number: count / 10000 is the year, the middle two
                // digits the month and the last two the day, none zero-padded.
                info += MyApp.config.boards[subscribe.selectedService].getCount() / 10000 + "年";
                info += MyApp.config.boards[subscribe.selectedService].getCount() % 10000 / 100 + "月";
                info += MyApp.config.boards[subscribe.selectedService].getCount() % 100 + "日\n";
            }
            subscribe.statusView.setText(info);
        }
    }

}
