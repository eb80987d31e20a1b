package com.telrazo.stock.activity;

import android.view.View;

final class InfoContentPrevClickListener implements View.OnClickListener {

    private InfoContent activity;

    InfoContentPrevClickListener(InfoContent activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        int currentIndex = MyApp.config.contentIndex;
        // Wraps from index 0 to the last item; for example, length 5 and index 0 give 4. With one
        // item the index stays 0 and nothing reloads.
        MyApp.config.contentIndex = MyApp.config.contentIndex > 0 ? MyApp.config.contentIndex - 1 : MyApp.config.infoItems.length - 1;
        if (currentIndex != MyApp.config.contentIndex) {
            // Cached content is cleared so loadContent fetches the newly selected item.
            MyApp.config.contentData = null;
            MyApp.config.contentSource = null;
            MyApp.config.contentDate = null;
            MyApp.config.contentTitle = null;
            this.activity.buildAccountJson();
            this.activity.loadContent();
        }
    }
}
