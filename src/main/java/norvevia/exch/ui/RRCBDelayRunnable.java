/*
 * Delayed step for the RRCB query page. Step 0 hides the share button and switches to the
 * unexpired view with 1, step 1 hides it and switches to the expired view with 2, and any other
 * step does nothing.
 */
package norvevia.exch.ui;

import android.view.View;

final class RRCBDelayRunnable implements Runnable {
    private RRCBQueryPageListener owner;
    private int step;

    RRCBDelayRunnable(RRCBQueryPageListener owner, int step) {
        this.owner = owner;
        this.step = step;
    }

    @Override
    public void run() {
        if (step == 0) {
            owner.activity.shareButton.setVisibility(View.GONE);
            RRCBQueryActivity.switchToUnexpired(owner.activity, step + 1);
        } else if (step == 1) {
            owner.activity.shareButton.setVisibility(View.GONE);
            RRCBQueryActivity.switchToExpired(owner.activity, step + 1);
        }
    }
}
