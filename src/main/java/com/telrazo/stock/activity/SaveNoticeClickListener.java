/*
 * Validates and saves the notice screen's push settings, then applies them. The interval is
 * checked only when push is on, and the time window is always checked; then MyApp fields are
 * updated, settings are saved and reloaded, MyApp.config's connection state is reset, and
 * MessageService is started or stopped before the screen closes.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.telrazo.stock.msg.MessageService;

/**
 * 保存智能提醒监听器
 */
final class SaveNoticeClickListener implements OnClickListener {

    /**
     * 智能提醒界面
     */
    private NoticeParams params;

    /**
     * 构造保存智能提醒监听器
     * @param params 智能提醒界面
     */
    SaveNoticeClickListener(NoticeParams params) {
        super();
        this.params = params;
    }

    /**
     * 保存智能提醒
     * @param view View
     */
    public final void onClick(View view) {
        //不接收消息时使用默认值
        int delay = 10;
        // The interval field is read only when push is on; otherwise delay stays at 10, so a blank
        // field never blocks turning push off.
        if (params.pushCheckBox.isChecked()) {
            try {
                delay = Integer.parseInt(params.intervalInput.getText().toString());
            } catch (Exception e) {
                Toast.makeText(params, "参数输入错误！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The accepted range is 10 to 60 inclusive; for example, 5 or 90 shows a toast and
            // nothing is saved.
            if (delay < 10 || delay > 60) {
                Toast.makeText(params, "信息推送频率应在10-60分钟之间", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Times are encoded as hour*100+minute, so 9:30 becomes 930 and 15:00 becomes 1500, and
        // comparing these ints orders times within one day.
        int startTime = params.startTimePicker.getCurrentHour().intValue() * 100 + params.startTimePicker.getCurrentMinute().intValue();
        int endTime = params.endTimePicker.getCurrentHour().intValue() * 100 + params.endTimePicker.getCurrentMinute().intValue();
        // An equal or earlier end time, such as 1500 to 930, is rejected even when push is off.
        if (startTime >= endTime) {
            Toast.makeText(params, "信息推送时段设置错误！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyApp.messagePush = params.pushCheckBox.isChecked();
        //保存选项
        if (MyApp.messagePush) {
            // The interval and window are stored only when push is on, so turning push off keeps
            // the previous values in MyApp.
            MyApp.pushDelay = delay;
            MyApp.pushStartTime = startTime;
            MyApp.pushEndTime = endTime;
        }
        // On a save failure the screen stays open and the reload and the service switch are skipped.
        try {
            MyApp.getInstance().saveNoticeSettings();
        } catch (Exception e) {
            Toast.makeText(params, "保存失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        //重新读取智能提醒参数
        try {
            // If loadNoticeSettings throws, the config reset and cleared connection fields below
            // are skipped; the error is ignored and the service step still runs.
            MyApp.getInstance().loadNoticeSettings();
            MyApp.config.reset();
            MyApp.config.connected = false;
            MyApp.config.lineName = null;
            MyApp.config.lines = null;
        } catch (Exception e) {
        }
        //启动或停止消息推送
        if (MyApp.messagePush) {
            params.startService(new Intent(params, MessageService.class));
        }else {
            params.stopService(new Intent(params, MessageService.class));
        }
        //退出界面
        params.finish();
    }

}
