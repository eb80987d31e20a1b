package com.app.task.net;

import android.content.DialogInterface;

import com.norvevia.account.DialogLoadTask;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public CancelListener(DialogLoadTask pb2) {
        pb = pb2;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Runs before pb.onCancel so the task is already marked when its handler executes.
        DialogLoadTask.setCancelled(pb);
        pb.onCancel();
    }
    private DialogLoadTask pb;
}
