package com.telrazo.stock.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.R;
import com.telrazo.stock.util.UmengEvents;

/**
 * 个股快选列表项监听器
 */
final class StockIndexTabItemClickListener implements OnItemClickListener {

    /**
     * 个股综述界面
     */
    private StockIndex index;

    /**
     * 构造个股快选列表项监听器
     * @param index 个股综述界面
     */
    StockIndexTabItemClickListener(StockIndex index) {
        super();
        this.index = index;
    }

    /**
     * 切换股票
     * @param listview ListView
     * @param view View
     * @param position 位置
     * @param id 标志
     */
    public final void onItemClick(AdapterView<?> listview, View view, int position, long id) {
        // Positions outside quickStocks are ignored.
        if (position >= 0 && position < MyApp.config.sidePages.length) {
            UmengEvents.trackOptionalSelData(index, UmengEvents.stockIndex);
            // The stock is selected before the repeat check, so currentStock already reflects the
            // click.
            MyApp.config.setCurrentPage(MyApp.config.sidePages[position].stockType, MyApp.config.sidePages[position].name,
                    MyApp.config.sidePages[position].text);
            // A repeat click is ignored when the title already contains this stock's name (大盘 for
            // board-one markets) and questions are loaded. A stock's name must match exactly.
            if ((TechCache.isBoardOne(MyApp.config.currentPage.stockType) && StockIndex.stockName.contains("大盘")
                    && MyApp.userSession.questions != null && MyApp.userSession.questions.size() > 0) ||
                    (!TechCache.isBoardOne(MyApp.config.currentPage.stockType) && StockIndex.stockName.equals(MyApp.config.currentPage.text)
                            && MyApp.userSession.questions != null && MyApp.userSession.questions.size() > 0)) {
                //点击同一只股票
                return;
            }
            if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
                StockIndex.stockName = "大盘";
            } else {
                StockIndex.stockName = MyApp.config.currentPage.text;
            }
            index.titleView.setText(StockIndex.stockName + " 投顾回答：");
            // Old questions and the adapter are cleared before refreshQuotes, so answers for the
            // previous stock are not shown.
            if (MyApp.userSession.questions != null) {
                MyApp.userSession.questions.clear();
            }
            ((ListView) index.findViewById(R.id.stock_index_question_list)).setAdapter(null);
            index.refreshQuotes();
        }
    }

}
