/*
 * Opens the quote screen for one entry of MyApp.config.allPages. It records a tracking event and
 * finishes the owner's activity. It then stores the chosen page's stock type, name and text as the
 * current page in the shared config, and starts StockQuote with the owner's viewType under the
 * returnstate key.
 */
package com.telrazo.stock.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.StockQuote;
import com.telrazo.stock.util.UmengEvents;

final class QuoteNavigationListener implements View.OnClickListener {
    private final int position;
    private ColumnVisibilityAdapter owner;
    QuoteNavigationListener(ColumnVisibilityAdapter owner,int position){
        this.owner=owner;
        this.position=position;
    }
    @Override
    public final void onClick(View v) {
        // Out-of-range positions do nothing. The check uses the length of allPages at click
        // time, not at bind time.
        if (position < 0 || position >= MyApp.config.allPages.length) {
            return;
        }
        UmengEvents.trackOptionalSelStock(owner.context, UmengEvents.rank);
        owner.activity.finish();
        // The page is written to the shared config before the new activity starts, so it is
        // already in place when StockQuote launches.
        MyApp.config.setCurrentPage(MyApp.config.allPages[position].stockType, MyApp.config.allPages[position].name, MyApp.config.allPages[position].text);
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putInt("returnstate", owner.viewType);
        intent.putExtras(data);
        intent.setClass(owner.context, StockQuote.class);
        owner.activity.startActivity(intent);

    }

}
