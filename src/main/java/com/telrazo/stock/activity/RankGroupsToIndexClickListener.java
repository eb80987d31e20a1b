/*
 * Switches from RankGroups to StockIndex: it marks MyApp's session invalid, finishes RankGroups,
 * then starts StockIndex through startActivityForward with RankGroups as the context.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 排行分组转个股综述监听器
 */
final class RankGroupsToIndexClickListener implements OnClickListener {

    /**
     * 排行分组界面
     */
    private RankGroups groups;

    /**
     * 构造排行分组转个股综述监听器
     * @param groups 排行分组界面
     */
    RankGroupsToIndexClickListener(RankGroups groups) {
        super();
        this.groups = groups;
    }

    /**
     * 转到个股综述
     * @param view View
     */
    public final void onClick(View view) {
        MyApp.sessionValid = false;
        groups.finish();
        groups.startActivityForward(groups, StockIndex.class);
    }

}
