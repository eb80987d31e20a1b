/*
 * Shows a market picker built from R.array.markets. The picked item goes to
 * RankDialogClickListener2, which is given this listener and through it the activity.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.view.View;

final class RankDialogClickListener implements View.OnClickListener {

    final Rank activity;

    RankDialogClickListener(Rank activity) {
        this.activity = activity;
    }

    public final void onClick(View arg0) {
        new AlertDialog.Builder(activity).setTitle(R.string.select_market).setItems(R.array.markets, new RankDialogClickListener2(this))
                .show();
    }
}
