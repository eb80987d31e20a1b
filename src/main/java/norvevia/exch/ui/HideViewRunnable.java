/*
 * Runnable that hides the trader selection screen's overlayText by setting it GONE, which also
 * frees the space it took in the layout.
 */
package norvevia.exch.ui;

import android.view.View;

final class HideViewRunnable implements Runnable {
    private TraderSelectActiv activity;

    HideViewRunnable(TraderSelectActiv activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.overlayText.setVisibility(View.GONE);
    }
}
