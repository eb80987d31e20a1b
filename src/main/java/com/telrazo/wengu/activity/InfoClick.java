/*
 * Leaves Wengu for InfoMain, calling UmengEvents.trackMenuInfo first.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.InfoMain;
import com.telrazo.stock.util.UmengEvents;

final class InfoClick implements View.OnClickListener {
    private Wengu wengu;

    InfoClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        UmengEvents.trackMenuInfo(this.wengu, UmengEvents.wengu);

        // Wengu is finished before the switch, so going back from InfoMain does not return to this
        // instance.
        this.wengu.finish();
        this.wengu.startActivityForward(this.wengu, InfoMain.class);
    }
}
