/*
 * Handles a tap on a child row of InfoMain's expandable list by selecting that line and replacing
 * InfoMain with InfoContent. The two branches differ only in where the title comes from. States 34
 * and 35 read it from MyApp.config.items at selectedLine, and every other state reads it from
 * lowItems at selectedLowIndex. Both put returnstate 21 in the bundle and carry the current
 * InfoMain.returnState as returnsubstate.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 
 * ClassName: ChildClickListener <br/>
 * Function: 查看详情
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {

    private InfoMain main;

    ChildClickListener(InfoMain infoMain) {
        this.main = infoMain;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        if ((InfoMain.returnState == 34) || (InfoMain.returnState == 35)) {
            // Positions outside MyApp.config.lines are ignored, and lines must already be loaded
            // for this length check to run.
            if ((childPosition >= 0) && (childPosition < MyApp.config.lines.length)) {
                // The cached line details belong to the previously selected line, so they are
                // cleared only when a different row is tapped; tapping the same row keeps them.
                if (MyApp.config.selectedLineIndex != childPosition) {
                    MyApp.config.lineText = null;
                    MyApp.config.lineName = null;
                    MyApp.config.lineSymbol = null;
                    MyApp.config.lineMarket = null;
                }
                MyApp.config.selectedLineIndex = childPosition;

                // InfoMain is finished before InfoContent starts, so it is not left on the back
                // stack under InfoContent.
                this.main.finish();
                Intent intent = new Intent();
                intent.setClass(this.main, InfoContent.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", MyApp.config.items[MyApp.config.selectedLine].getName());
                bundle.putInt("returnstate", 21);
                bundle.putInt("returnsubstate", InfoMain.returnState);
                intent.putExtras(bundle);
                this.main.startActivity(intent);
                this.main.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
            }
        } else if ((childPosition >= 0) && (childPosition < MyApp.config.lines.length)) {
            if (MyApp.config.selectedLineIndex != childPosition) {
                MyApp.config.lineText = null;
                MyApp.config.lineName = null;
                MyApp.config.lineSymbol = null;
                MyApp.config.lineMarket = null;
            }
            MyApp.config.selectedLineIndex = childPosition;

            this.main.finish();
            Intent intent = new Intent();
            intent.setClass(this.main, InfoContent.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", MyApp.config.lowItems[MyApp.config.selectedLowIndex].getName());
            bundle.putInt("returnstate", 21);
            bundle.putInt("returnsubstate", InfoMain.returnState);
            intent.putExtras(bundle);
            this.main.startActivity(intent);
            this.main.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
        }

        // Returning false leaves the click unconsumed by this listener.
        return false;
    }
}
