/*
 * Switches from StockGroups to the Rank screen. It logs the menu event, clears MyApp.sessionValid
 * so loops gated on it stop, finishes StockGroups and starts Rank through startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class StockGroupsRankClick implements android.view.View.OnClickListener {

    StockGroupsRankClick(StockGroups groups) {
        this.groups = groups;
    }

    public final void onClick(View view) {
        UmengEvents.trackMenuHq(groups, UmengEvents.stockGroups);
        MyApp.sessionValid = false;

        groups.finish();
        groups.startActivityForward(groups, com.telrazo.stock.activity.Rank.class);
    }

    private StockGroups groups;
}
