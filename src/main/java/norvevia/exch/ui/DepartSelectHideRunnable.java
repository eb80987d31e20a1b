/*
 * Runnable that sets the department-select activity's overlay text to GONE, which hides it and
 * frees its layout space.
 */
package norvevia.exch.ui;

import android.view.View;

final class DepartSelectHideRunnable implements Runnable {
    private DepartSelectActiv activity;

    DepartSelectHideRunnable(DepartSelectActiv departSelectActiv) {
        this.activity = departSelectActiv;
    }

    @Override
    public final void run() {
        activity.overlayText.setVisibility(View.GONE);
    }
}
