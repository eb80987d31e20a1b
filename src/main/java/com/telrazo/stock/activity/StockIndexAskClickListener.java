/*
 * Opens the AskQuestion screen from StockIndex after recording a tracking event and marking
 * MyApp's session invalid. The extras depend on MyApp.config.currentPage: for a stock type where
 * TechCache.isBoardOne is true, only stockname 大盘 is sent; otherwise stockcode is the page's name
 * and stockname its text.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.R;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.AskQuestion;

/**
 * 我要提问监听器
 */
final class StockIndexAskClickListener implements OnClickListener {

    /**
     * 个股综述界面
     */
    private StockIndex index;

    /**
     * 构造我要提问监听器
     * @param index 个股综述界面
     */
    StockIndexAskClickListener(StockIndex index) {
        super();
        this.index = index;
    }

    /**
     * 进入提问界面
     * @param view View
     */
    public final void onClick(View view) {
        UmengEvents.trackOptionalWytw(index, UmengEvents.stockIndex);
        MyApp.sessionValid = false;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
            bundle.putString("stockname", "大盘");
        } else {
            bundle.putString("stockcode", MyApp.config.currentPage.name);
            bundle.putString("stockname", MyApp.config.currentPage.text);
        }
        intent.putExtras(bundle);
        // StockIndex stays open, unlike with the More listener, and the new screen fades in with
        // the alpha animations.
        intent.setClass(index, AskQuestion.class);
        (index).startActivity(intent);
        (index).overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out);
    }

}
