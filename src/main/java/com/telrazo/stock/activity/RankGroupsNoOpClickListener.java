package com.telrazo.stock.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 排行分组空操作监听器
 */
final class RankGroupsNoOpClickListener implements OnClickListener {

    /**
     * 排行分组界面
     */
    private RankGroups groups;

    /**
     * 构造排行分组空操作监听器
     * @param groups 排行分组界面
     */
    RankGroupsNoOpClickListener(RankGroups groups) {
        // The screen reference is kept but never read; clicks are swallowed with no effect.
        super();
        this.groups = groups;
    }

    /**
     * 空操作
     * @param view View
     */
    public final void onClick(View view) {
    }

}
