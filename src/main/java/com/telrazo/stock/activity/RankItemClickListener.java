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
        // Positions outside stockItems are ignored.
        if (position >= 0 && position < MyApp.config.stockItems.length) {
            UmengEvents.trackOptionalSelData(activity, UmengEvents.rank);

            // The clicked stock becomes selectedStock. The answers panel is reloaded only when the
            // label changes or no answers are cached.
            MyApp.config.selectStock(MyApp.config.stockItems[position].typeCode, MyApp.config.stockItems[position].stockCode, MyApp.config.stockItems[position].stockName);
            // Board-one types are matched by the "大盘" label, other types by stock name. contains()
            // treats a name found inside the current label as unchanged.
            if (!TechCache.isBoardOne(MyApp.config.selectedStock.typeCode)) {
                if (!Rank.currentStockName.contains(MyApp.config.selectedStock.stockName) || MyApp.userSession.searchAnswers == null || MyApp.userSession.searchAnswers.size() <= 0) {
                    if (TechCache.isBoardOne(MyApp.config.selectedStock.typeCode)) {
                        Rank.currentStockName = "大盘";
                    } else {
                        Rank.currentStockName = MyApp.config.selectedStock.stockName;
                    }
                    this.activity.questionTitleView.setText(Rank.currentStockName + " 投顾回答：");
                    if (MyApp.userSession.searchAnswers != null) {
                        // Cached answers and the adapter are cleared before buildAccountJson, so
                        // old answers never show under the new title.
                        MyApp.userSession.searchAnswers.clear();
                    }
                    ((ListView) this.activity.findViewById(R.id.questionList)).setAdapter(null);
                    this.activity.buildAccountJson();
                }
            } else if (!Rank.currentStockName.contains("大盘") || MyApp.userSession.searchAnswers == null || MyApp.userSession.searchAnswers.size() <= 0) {
                if (TechCache.isBoardOne(MyApp.config.selectedStock.typeCode)) {
                    Rank.currentStockName = "大盘";
                } else {
                    Rank.currentStockName = MyApp.config.selectedStock.stockName;
                }
                this.activity.questionTitleView.setText(Rank.currentStockName + " 投顾回答：");
                if (MyApp.userSession.searchAnswers != null) {
                    MyApp.userSession.searchAnswers.clear();
                }
                ((ListView) this.activity.findViewById(R.id.questionList)).setAdapter(null);
                this.activity.buildAccountJson();
            }
        }
    }
}
