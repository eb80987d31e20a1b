/*
 * Takes clicks and does nothing with them, so the view it is attached to swallows the click.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class RankEmptyClickListener implements View.OnClickListener {

    private Rank activity;

    RankEmptyClickListener(Rank activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
    }
}
