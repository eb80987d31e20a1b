/*
 * Closes the dialog and asks the handler to act on the chosen entry. Position 0 sends 200, which
 * GetoutMessageHandler maps to submitAllGetout; any other position sends 100, which it maps to
 * submitGetout.
 */
package norvevia.exch.ui;

import android.view.View;

final class GetoutClickListener implements View.OnClickListener {
    private IdleGetoutActivity activity;

    GetoutClickListener(IdleGetoutActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialogHelper.dismissDialogView();
        if (this.activity.selectedPosition == 0) {
            this.activity.handler.sendEmptyMessage(200);
        } else {
            this.activity.handler.sendEmptyMessage(100);
        }
    }
}
