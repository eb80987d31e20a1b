package com.telrazo.stock.activity;

import android.view.View;

final class InfoMainRefreshListener implements View.OnClickListener {

    private InfoMain activity;

    InfoMainRefreshListener(InfoMain activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Load more: the list is kept and the next page is appended to it.
        this.activity.loading = true;
        this.activity.fetchNews();
    }
}
