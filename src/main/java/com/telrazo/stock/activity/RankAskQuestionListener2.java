/*
 * Opens AskQuestion for the current page. For a type that is not board-one, it passes the stock
 * code and name. For a board-one type it passes only the "大盘" name, with no code.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.AskQuestion;

final class RankAskQuestionListener2 implements View.OnClickListener {

    private Rank activity;

    RankAskQuestionListener2(Rank activity) {
        this.activity = activity;
    }

    public final void onClick(View arg0) {
        UmengEvents.trackOptionalWytw(activity, UmengEvents.rank);

        // sessionValid is cleared, but Rank is not finished here, so it stays on the back stack
        // below AskQuestion.
        MyApp.sessionValid = false;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (!TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
            // The current page's name goes under "stockcode" and its text under "stockname".
            bundle.putString("stockcode", MyApp.config.currentPage.name);
            bundle.putString("stockname", MyApp.config.currentPage.text);
        } else {
            bundle.putString("stockname", "大盘");
        }
        intent.putExtras(bundle);
        intent.setClass(this.activity, AskQuestion.class);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.next_in, R.anim.main_out);
    }
}
