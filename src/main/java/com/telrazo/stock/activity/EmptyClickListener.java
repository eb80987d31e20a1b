/*
 * Click listener with an empty body. Attaching it lets a view take clicks without any action
 * following.
 */
package com.telrazo.stock.activity;

import android.view.View;

/**
 * 
 * ClassName: EmptyClickListener <br/>
 * Function: 空
 */
final class EmptyClickListener implements View.OnClickListener {
    private InfoMain main;
    EmptyClickListener(InfoMain infoMain) {
        this.main = infoMain;
    }
    public final void onClick(View v) {}
}
