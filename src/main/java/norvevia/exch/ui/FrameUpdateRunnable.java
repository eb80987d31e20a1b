/*
 * Shows the location bar, puts the activity's locationText in it and copies the same text into the
 * shared selectedTitle. It touches views, so it has to run on the UI thread.
 */
package norvevia.exch.ui;

import android.view.View;

import com.norvevia.account.TradeConstants;

final class FrameUpdateRunnable implements Runnable {
    private FrameActiv activity;

    FrameUpdateRunnable(FrameActiv activ) {
        this.activity = activ;
    }

    @Override
    public final void run() {
        this.activity.locationLayout.setVisibility(View.VISIBLE);
        this.activity.myassetsLocationView.setText(this.activity.locationText);
        TradeConstants.selectedTitle = this.activity.locationText;
    }
}
