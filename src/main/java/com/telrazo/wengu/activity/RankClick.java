/*
 * Leaves Wengu for Rank, calling UmengEvents.trackMenuHq first.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.Rank;
import com.telrazo.stock.util.UmengEvents;

final class RankClick implements View.OnClickListener {
    private Wengu wengu;

    RankClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        UmengEvents.trackMenuHq(this.wengu, UmengEvents.wengu);

        // Wengu finishes before Rank starts, so going back from Rank does not land on this
        // instance.
        this.wengu.finish();
        this.wengu.startActivityForward(this.wengu, Rank.class);
    }
}
