/*
 * Whenever any group of InfoMain's expandable list collapses, hides downButton with GONE so it
 * frees its layout space. GroupExpandListener makes it visible again when a valid group expands.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

/**
 * 
 * ClassName: GroupCollapseListener <br/>
 * Function: listview分组收起时隐藏按钮
 */
final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    
    private InfoMain main;
    
    GroupCollapseListener(InfoMain infoMain) {
        this.main = infoMain;
    }
    
    public final void onGroupCollapse(int groupPosition) {
        Button btn = (Button) this.main.findViewById(R.id.downButton);
        btn.setVisibility(View.GONE);
    }
}
