/*
 * Click handler for one row of a StockListAdapter list: it opens the quote screen for
 * MyApp.config.pages[position], closing the current list first.
 */
package com.telrazo.stock.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.StockQuote;
import com.telrazo.stock.activity.myStock;
import com.telrazo.stock.util.UmengEvents;

/**
 * 我的关注图表按钮处理
 */
final class MyStockClickListener implements View.OnClickListener {

  /**
   * 对应的位置
   */
  private final int position;

  /**
   * 所属适配器
   */
  private StockListAdapter owner;

  MyStockClickListener(StockListAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    // position is checked against pages at click time, because the list may have changed since the
    // listener was made.
    if ((position >= 0) && (position < MyApp.config.pages.length)) {
    	UmengEvents.trackOptionalSelStock(owner.context, UmengEvents.myStock);
      ((myStock) owner.activity).stopRefresh();
      owner.activity.finish();
      MyApp.config.setCurrentPage(MyApp.config.pages[position].stockType, MyApp.config.pages[position].name, MyApp.config.pages[position].text);
      
      Intent intent = new Intent();
      Bundle b = new Bundle();
      b.putInt("returnstate", 11);
      intent.putExtras(b);
      intent.setClass(owner.context, StockQuote.class);
      owner.activity.startActivity(intent);
    }
  }

}
