/*
 * Handles the result of a stock query for the entrust screen: msg.obj must be a QuoteRequest2, and
 * a non-null errMsg is handed to the screen's onKeyedResult. On success it hides the tab radio
 * group and search tab, shows the holdings layout and search list, keeps the quote list as
 * historyRecords and binds it to a new adapter and item-click listener.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.QuoteRequest2;
import norvevia.skin.MainActivity;

/**
 * MTStockAssociateColollEntrust中接收查询结果的handler
 */
final class CollateralResultHandler extends Handler
{
    private MTStockAssociateColollEntrust entrust;

    /**
     * 初始化
     * @param entrust
     */
    CollateralResultHandler(MTStockAssociateColollEntrust entrust)
    {
        this.entrust = entrust;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        QuoteRequest2 req = (QuoteRequest2) msg.obj;
        // 请求失败
        if (req.errMsg != null)
        {
            entrust.onKeyedResult(req.errMsg, req);
        }
        else
        {
            // The RadioGroup is the grandparent of exchTabButton, so this cast depends on that
            // view nesting.
            RadioGroup group = (RadioGroup) entrust.exchTabButton.getParent().getParent();
            group.setVisibility(View.GONE);
            entrust.searchTabLayout.setVisibility(View.GONE);
            entrust.holdingTabLayout.setVisibility(View.VISIBLE);
            entrust.searchListView.setVisibility(View.VISIBLE);
            entrust.historyRecords = req.quoteList;
            StockListAdapter searchAdapter = new StockListAdapter(entrust.activity, 
                    entrust.historyRecords, 
                    MainActivity.getResourceId("xct_lthj_layout_more_accmanager2_loginrecord_item_content", "layout"), 
                    entrust.searchFields, 
                    entrust.searchFieldIds);
            entrust.searchListView.setAdapter(searchAdapter);
            // Adapter and click listener get the same historyRecords list, so a clicked position
            // indexes the row shown.
            entrust.searchListView.setOnItemClickListener(new StockAssociateItemClickListener2(entrust,
                    entrust.historyRecords));
        }
    }

}
