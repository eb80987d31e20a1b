/*
 * Restarts Quote paging from the first page: it sets offset 0, drops the cached pages and sets
 * load mode 1, and then loadMoreAnswers fetches again.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class QuoteResetClick implements android.view.View.OnClickListener {

    QuoteResetClick(Quote quote) {
        this.quote = quote;
    }

    public final void onClick(View view) {
        MyApp.config.pageOffset = 0;
        MyApp.config.allPages = null;
        quote.loadMode = 1;

        quote.loadMoreAnswers();
    }

    private Quote quote;
}
