/*
 * Click listener for InfoTitles whose onClick has an empty body, so clicks trigger no action.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class TitlesEmptyClickListener implements View.OnClickListener {
    private InfoTitles titles;
    TitlesEmptyClickListener(InfoTitles infoTitles) {
        this.titles = infoTitles;
    }
    public final void onClick(View v) {}
}
