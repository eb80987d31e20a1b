package com.telrazo.stock.activity;

import android.view.View;

final class InfoContentNextClickListener implements View.OnClickListener {

    private InfoContent activity;

    InfoContentNextClickListener(InfoContent activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        int currentIndex = MyApp.config.contentIndex;
        // Wraps past the last item; for example, length 5 and index 4 give 0. With one item
        // nothing reloads, and an empty array throws ArithmeticException.
        MyApp.config.contentIndex = (MyApp.config.contentIndex + 1) % MyApp.config.infoItems.length;
        if (currentIndex != MyApp.config.contentIndex) {
            MyApp.config.contentData = null;
            MyApp.config.contentSource = null;
            MyApp.config.contentDate = null;
            MyApp.config.contentTitle = null;
            this.activity.buildAccountJson();
            this.activity.loadContent();
        }
    }
}
