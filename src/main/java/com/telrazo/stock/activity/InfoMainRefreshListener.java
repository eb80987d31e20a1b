package com.telrazo.stock.activity;

import android.view.View;

final class InfoMainRefreshListener implements View.OnClickListener {

    private InfoMain activity;

    InfoMainRefreshListener(InfoMain activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // infoItems is cleared before fetching, so the old list is dropped.
        MyApp.config.infoItems = null;
        this.activity.fetchNews();
    }
}
