/*
 * Switches from RankGroups to the Rank screen after recording a tracking event. It marks MyApp's
 * session invalid and finishes RankGroups before starting Rank through startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.telrazo.stock.util.UmengEvents;

/**
 * 排行分组转投资排行监听器
 */
final class RankGroupsToRankClickListener implements OnClickListener {

    /**
     * 排行分组界面
     */
    private RankGroups groups;

    /**
     * 构造排行分组转投资排行监听器
     * @param groups 排行分组界面
     */
    RankGroupsToRankClickListener(RankGroups groups) {
        super();
        this.groups = groups;
    }

    /**
     * 转到投资排行
     * @param view View
     */
    public final void onClick(View view) {
        // The event is recorded before the screen is finished, while RankGroups is still a live
        // context.
        UmengEvents.trackMenuHq(groups, UmengEvents.rankGroups);
        MyApp.sessionValid = false;
        groups.finish();
        groups.startActivityForward(groups, Rank.class);
    }

}
