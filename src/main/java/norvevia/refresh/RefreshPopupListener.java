/*
 * When a popup is dismissed, rereads the interval and schedules the next refresh; the constructor
 * resumes the refresher, so only a later suspend blocks this.
 */
package norvevia.refresh;

import android.widget.PopupWindow;

public final class RefreshPopupListener implements PopupWindow.OnDismissListener {
    private AutoRefresher owner;

    public RefreshPopupListener(AutoRefresher owner) {
        super();
        this.owner = owner;
        this.owner.resume();
    }

    @Override
    public final void onDismiss() {
        if (this.owner.isReadyToRefresh()) {
            this.owner.setEnabled(true);
            this.owner.schedule();
        }
    }
}
