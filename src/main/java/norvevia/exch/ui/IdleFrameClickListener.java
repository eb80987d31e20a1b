/*
 * Closes the message dialog, then sends 100 to the activity's handler when built with index 0 and
 * 200 otherwise. This is the reverse of GetoutClickListener, where position 0 sends 200.
 */
package norvevia.exch.ui;

import android.view.View;

final class IdleFrameClickListener implements View.OnClickListener {
    private IdleFrameActivity activity;
    private int index;

    public IdleFrameClickListener(IdleFrameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.activity.messageDialog.dismissDialogView();
        if (this.index == 0) {
            this.activity.handler.sendEmptyMessage(100);
        } else {
            this.activity.handler.sendEmptyMessage(200);
        }
    }
}
