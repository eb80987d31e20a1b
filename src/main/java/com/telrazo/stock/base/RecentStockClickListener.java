/*
 * Click handler for one row of a StockListAdapter2 list: after a bounds check on
 * MyApp.config.sidePages, it logs the selection, finishes the owning activity, makes that entry
 * the current page and starts StockQuote with returnstate 20.
 */
package com.telrazo.stock.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.StockQuote;
import com.telrazo.stock.util.UmengEvents;

/**
 * 最近浏览图表按钮处理
 */
final class RecentStockClickListener implements View.OnClickListener {

  /**
   * 对应的位置
   */
  private final int position;

  /**
   * 所属适配器
   */
  private StockListAdapter2 owner;

  RecentStockClickListener(StockListAdapter2 owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    // Checked at click time because sidePages may have been replaced after the listener was made.
    // Unlike the handler for the followed list, no refresh is stopped, so any activity type works.
    if ((position >= 0) && (position < MyApp.config.sidePages.length)) {
      UmengEvents.trackOptionalSelStock(owner.context, UmengEvents.stockIndex);
      owner.activity.finish();
      MyApp.config.setCurrentPage(MyApp.config.sidePages[position].stockType, MyApp.config.sidePages[position].name, MyApp.config.sidePages[position].text);
      
      Intent intent = new Intent();
      Bundle b = new Bundle();
      b.putInt("returnstate", 20);
      intent.putExtras(b);
      intent.setClass(owner.context, StockQuote.class);
      owner.activity.startActivity(intent);
    }
  }

}
