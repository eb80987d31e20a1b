/*
 * When a dialog is dismissed, re-enables and reschedules the refresher unless it has been
 * suspended since this listener was built, because the constructor already calls resume.
 */
package norvevia.refresh;

import android.content.DialogInterface;

public final class RefreshDismissListener implements DialogInterface.OnDismissListener {
    private AutoRefresher owner;

    public RefreshDismissListener(AutoRefresher owner) {
        super();
        this.owner = owner;
        this.owner.resume();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.owner.isReadyToRefresh()) {
            this.owner.setEnabled(true);
            this.owner.schedule();
        }
    }
}
