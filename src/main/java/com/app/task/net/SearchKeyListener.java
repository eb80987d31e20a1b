/*
 * Consumes the search key by returning true, so the dialog's default handling never sees it; every
 * other key returns false and is handled normally.
 */
package com.app.task.net;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.norvevia.account.DialogLoadTask;

public final class SearchKeyListener implements DialogInterface.OnKeyListener {
    public SearchKeyListener(DialogLoadTask task) {
        this.task = task;
    }
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) { // 搜索按键
            return true;
        }
        return false;
    }
    private DialogLoadTask task;
}
