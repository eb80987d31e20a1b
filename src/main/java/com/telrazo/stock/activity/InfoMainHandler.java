/*
 * Handles the results of InfoMain's requests on the handler's thread. For messages 0x108 and 265
 * it reads the shared config and does one of three things: reports an error, starts the next
 * fetch, or builds the list that fits the screen's return state. Lists come from items, lowItems
 * or lines, depending on that state. In both handled messages, every branch dismisses the progress
 * indicator.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class InfoMainHandler extends Handler {

    private InfoMain activity;

    InfoMainHandler(InfoMain activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x108: {
                // A pending error is checked before anything else, so no list is built from a
                // failed request.
                if (MyApp.config.errorMessage != null) {
                    Thread.currentThread().interrupt();
                    this.activity.dismissProgress();
                    // Only the exact login-failure text gets this path. It resets the connection
                    // flag and lastType and restarts with fetchColumns instead of showing a
                    // dialog.
                    if (MyApp.config.errorMessage.equals("用户登录失败，请退出后重新进入!")) {
                        MyApp.config.connected = false;
                        MyApp.config.errorMessage = null;
                        MyApp.config.lastType = 0;
                        this.activity.fetchColumns();
                    } else {
                        // The dialog appears only while the window has focus, but the error is
                        // cleared either way, so the next message does not report it again.
                        if (this.activity.windowFocused) {
                            this.activity.showInfoDialog(this.activity, MyApp.config.errorMessage);
                        }
                        MyApp.config.errorMessage = null;
                    }
                } else if (MyApp.config.lastType == 1) {
                    Thread.currentThread().interrupt();
                    this.activity.dismissProgress();
                    MyApp.config.lastType = 0;
                    if (MyApp.config.nameSet) {
                        try {
                            MyApp.getInstance().saveSettings();
                        } catch (Exception e) {
                        }
                    }
                    this.activity.fetchColumns();
                } else if (InfoMain.returnState == 34 || InfoMain.returnState == 35) {
                    if (MyApp.config.items == null) {
                        Thread.currentThread().interrupt();
                        this.activity.dismissProgress();
                        Toast.makeText(this.activity, "未取到数据！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (this.activity.pendingColumnId != -1) {
                            // The pending column's position in items becomes the selected line,
                            // which loadColumnNews then uses.
                            int index = MyApp.config.indexOfItemId(this.activity.pendingColumnId);
                            MyApp.config.selectedLine = index;
                            this.activity.loadColumnNews();
                            // If loadColumnNews left no lines, fetchNews is started and break
                            // skips building the list for now.
                            if (MyApp.config.lines == null) {
                                Thread.currentThread().interrupt();
                                this.activity.dismissProgress();
                                this.activity.fetchNews();
                                break;
                            }
                        }
                        this.activity.setupExpandableList();
                        Thread.currentThread().interrupt();
                        this.activity.dismissProgress();
                    }
                } else if (InfoMain.returnState == 36 || InfoMain.returnState == 33 || InfoMain.returnState == 37 || InfoMain.returnState == 38) {
                    if (MyApp.config.lowItems == null) {
                        Thread.currentThread().interrupt();
                        this.activity.dismissProgress();
                        Toast.makeText(this.activity, "未取到数据！", Toast.LENGTH_SHORT).show();
                    } else {
                        this.activity.setupExpandableList();
                        Thread.currentThread().interrupt();
                        this.activity.dismissProgress();
                    }
                } else if (InfoMain.returnState == 31 || InfoMain.returnState == 32) {
                    // States 31 and 32 show the flat list from lines; lineFlag decides whether the
                    // load-more control is visible.
                    if (MyApp.config.lines == null) {
                        Thread.currentThread().interrupt();
                        this.activity.dismissProgress();
                        Toast.makeText(this.activity, "未取到数据！", Toast.LENGTH_SHORT).show();
                    } else {
                        this.activity.setupSimpleList();
                        this.activity.setLoadMoreVisible(MyApp.config.lineFlag);
                        Thread.currentThread().interrupt();
                        this.activity.dismissProgress();
                    }
                } else {
                    // Any other return state only dismisses the progress indicator.
                    Thread.currentThread().interrupt();
                    this.activity.dismissProgress();
                }
            }
                break;
            // For message 265, lastType 1 starts a news fetch. Otherwise lines must be present:
            // states 31 and 32 get the flat list and every other state gets the expandable list.
            case 265:
                if (MyApp.config.lastType == 1) {
                    Thread.currentThread().interrupt();
                    this.activity.dismissProgress();
                    this.activity.fetchNews();
                } else if (MyApp.config.lines == null) {
                    Toast.makeText(this.activity, "未取到数据！", Toast.LENGTH_SHORT).show();
                    Thread.currentThread().interrupt();
                    this.activity.dismissProgress();
                } else {
                    if (InfoMain.returnState == 31 || InfoMain.returnState == 32) {
                        this.activity.setupSimpleList();
                        this.activity.setLoadMoreVisible(MyApp.config.lineFlag);
                    } else {
                        this.activity.setupExpandableList();
                    }
                    Thread.currentThread().interrupt();
                    this.activity.dismissProgress();
                }
                break;
            default:
                break;
        }
    }
}
