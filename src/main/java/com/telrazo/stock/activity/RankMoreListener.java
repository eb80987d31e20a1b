/*
 * Records the more menu event, finishes Rank and opens More with its "form" extra set to "Rank",
 * using the open_next and close_main transition.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class RankMoreListener implements View.OnClickListener {

    private Rank activity;

    RankMoreListener(Rank activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        UmengEvents.trackMenuMore(activity, UmengEvents.rank);

        this.activity.finish();
        Intent intent = new Intent();
        intent.putExtra("form", "Rank");
        intent.setClass(this.activity, More.class);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }
}
