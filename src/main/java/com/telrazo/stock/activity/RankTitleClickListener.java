/*
 * Shows a ranking picker built from R.array.ranks. The picked item goes to
 * RankDialogSelectListener, which is given this listener and through it the activity.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.view.View;

final class RankTitleClickListener implements View.OnClickListener {

    final Rank activity;

    RankTitleClickListener(Rank activity) {
        this.activity = activity;
    }

    public final void onClick(View arg0) {
        new AlertDialog.Builder(activity).setTitle(R.string.select_rank).setItems(R.array.ranks, new RankDialogSelectListener(this))
                .show();
    }
}
