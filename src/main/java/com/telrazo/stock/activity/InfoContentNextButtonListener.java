/*
 * Moves the shared selected line index forward by one and wraps to 0 after the last line. When the
 * index changes, it drops the cached line fields and has the activity redraw and reload.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class InfoContentNextButtonListener implements View.OnClickListener {

    private InfoContent activity;

    InfoContentNextButtonListener(InfoContent activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        int currentIndex = MyApp.config.selectedLineIndex;
        // The modulo makes the index wrap: index 4 of 5 lines becomes 0. With a single line the
        // index stays 0, so nothing is cleared or reloaded.
        MyApp.config.selectedLineIndex = (MyApp.config.selectedLineIndex + 1) % MyApp.config.lines.length;
        if (currentIndex != MyApp.config.selectedLineIndex) {
            // The load runnable requests a page only while lineText is null, so clearing it here
            // is what lets the new line be fetched.
            MyApp.config.lineText = null;
            MyApp.config.lineName = null;
            MyApp.config.lineSymbol = null;
            MyApp.config.lineMarket = null;
            this.activity.showContent();
            this.activity.loadContent();
        }
    }
}
