package com.app.task.net;

import android.content.DialogInterface;

import com.norvevia.account.DialogLoadTask;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public CancelListener(DialogLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Runs before task.onCancel so the task is already marked when its handler executes.
        DialogLoadTask.setCancelled(task);
        task.onCancel();
    }
    private DialogLoadTask task;
}
