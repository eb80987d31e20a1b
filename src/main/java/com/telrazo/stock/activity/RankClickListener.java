/*
 * Moves from InfoMain to the Rank screen. It calls UmengEvents.trackMenuHq, finishes InfoMain so
 * it leaves the back stack, and then opens Rank through startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

/**
 * 
 * ClassName: RankClickListener <br/>
 * Function: 跳到排行榜页面
 */
final class RankClickListener implements View.OnClickListener {

    private InfoMain main;

    RankClickListener(InfoMain infoMain) {
        this.main = infoMain;
    }

    @Override
    public final void onClick(View v) {
        UmengEvents.trackMenuHq(this.main, UmengEvents.infoMain);
        this.main.finish();
        this.main.startActivityForward(this.main, Rank.class);
    }
}
