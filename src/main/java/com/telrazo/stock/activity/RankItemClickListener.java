/*
 * When a ranked row is tapped, it makes that row the current page. If the question panel shows
 * another stock or holds no questions, it retitles the panel, clears the old answers and reloads
 * them.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.util.UmengEvents;

final class RankItemClickListener implements AdapterView.OnItemClickListener {

    private Rank activity;

    RankItemClickListener(Rank activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position must be a valid index into allPages; other positions are ignored.
        if (position >= 0 && position < MyApp.config.allPages.length) {
            UmengEvents.trackOptionalSelData(activity, UmengEvents.rank);

            // The row's type, name and text become the current page, which every check below
            // reads.
            MyApp.config.setCurrentPage(MyApp.config.allPages[position].stockType, MyApp.config.allPages[position].name, MyApp.config.allPages[position].text);
            // Board-one types are matched by the "大盘" label, other types by stock name.
            if (!TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
                // The questions reload when the name differs from the panel's title or when the
                // cached list is null or empty. For example, the same stock with 0 questions still
                // reloads.
                if (!Rank.currentStockName.equals(MyApp.config.currentPage.text) || MyApp.userSession.questions == null || MyApp.userSession.questions.size() <= 0) {
                    if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
                        Rank.currentStockName = "大盘";
                    } else {
                        Rank.currentStockName = MyApp.config.currentPage.text;
                    }
                    // The panel title is the stock name followed by the answers label.
                    this.activity.questionTitleView.setText(Rank.currentStockName + " 投顾回答：");
                    if (MyApp.userSession.questions != null) {
                        // Cached answers and the adapter are cleared before loadRankData, so
                        // old answers never show under the new title.
                        MyApp.userSession.questions.clear();
                    }
                    ((ListView) this.activity.findViewById(R.id.questionList)).setAdapter(null);
                    this.activity.loadRankData();
                }
            } else if (!Rank.currentStockName.contains("大盘") || MyApp.userSession.questions == null || MyApp.userSession.questions.size() <= 0) {
                if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
                    Rank.currentStockName = "大盘";
                } else {
                    Rank.currentStockName = MyApp.config.currentPage.text;
                }
                this.activity.questionTitleView.setText(Rank.currentStockName + " 投顾回答：");
                if (MyApp.userSession.questions != null) {
                    MyApp.userSession.questions.clear();
                }
                ((ListView) this.activity.findViewById(R.id.questionList)).setAdapter(null);
                this.activity.loadRankData();
            }
        }
    }
}
