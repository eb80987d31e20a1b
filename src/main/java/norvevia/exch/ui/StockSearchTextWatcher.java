/*
 * Drives the entrust screen's stock search as the user types: an empty field brings back the tab
 * group, a field starting with a digit is matched against stored history by stock number, and one
 * starting with a letter by pinyin initials. A six-digit code with a history match is saved with
 * the encrypted loginUrl and returned at once as the selection; other matches fill searchListView
 * through a new adapter. refreshHandler gets message 0 on every change and then 1 or 2 depending
 * on whether matches exist.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioGroup;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norvevia.adapter.StockListAdapter;
import norvevia.skin.MainActivity;

/**
 * MTStockAssociateColollEntrust股票搜索框输入内容监听
 *
 */
final class StockSearchTextWatcher implements TextWatcher
{

    private MTStockAssociateColollEntrust entrust;

    /**
     * 初始化activity
     * @param csae
     */
    StockSearchTextWatcher(MTStockAssociateColollEntrust csae)
    {
        this.entrust = csae;
    }

    public final void afterTextChanged(Editable s)
    {
        
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Sent before any branch, so message 0 goes out for every change, including clearing the
        // field.
        entrust.refreshHandler.sendEmptyMessage(0);

        if (s.length() > 0) // 输入股票代码或简拼时
        {
        	// A "false" tag means a stock was already picked. Text then goes straight to
        	// returnSelection, skipping the history lookup.
        	if ("false".equalsIgnoreCase((String) entrust.searchEdit.getTag()))
        	{
        		MTStockAssociateColollEntrust.returnSelection(entrust, new String[] { s.toString() });
        		
        		return;
        	}

        	if (s.length() > 0)
        	{
        		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        		
        		if (s.charAt(0) >= '0' && s.charAt(0) <= '9') // 输入股票代码
	        	{
        			// Example: typing "6000" searches by number but is not six long, so it only
        			// updates the hints and the list below; "600000" takes the six-digit path.
        			list = entrust.historyStore.searchByStockNumber(String.valueOf(s));
        			// 输入满6位股票代码时
    				if (String.valueOf(s).length() == 6)
    				{
    					entrust.searchEdit.clearFocus();
    					// The first match is taken as the pick; its map gets exchMoneyBillno and
    					// the whole list is saved back to historyStore.
    					if (list.size() != 0)
    					{
    						Map<String, String> map = list.get(0);
    						// 写入加密后的账户信息
    						new TradeCipher();
    						map.put("exchMoneyBillno", TradeCipher.encrypt(AppSettings.getInstance()
    								.loginUrl));
    						entrust.historyStore.saveStocks(list);
    						// The tag is set before returnSelection, so any text change that call
    						// causes takes the early branch above.
    						entrust.searchEdit.setTag("false");
    						final String stockCode = list.get(0).get("stockNumber");
    						final String stockName = list.get(0).get("stockName");
    						MTStockAssociateColollEntrust.returnSelection(entrust, new String[] { stockCode + " " + stockName });
    						
    						return;
    					}
    					
    					// 不含符合条件的历史记录恢复原始状态
    					entrust.resetSearch();
    					entrust.setListVisibility(View.VISIBLE);
    					RadioGroup group0 = (RadioGroup) entrust.exchTabButton.getParent().getParent();
    					group0.setVisibility(View.GONE);
    					entrust.refreshHandler.sendEmptyMessage(1);
    					
    					return;
    				}
    				// 产生提示信息
    				if (list.size() == 0)
    				{
    					entrust.setListVisibility(View.VISIBLE);
    					entrust.refreshHandler.sendEmptyMessage(1);
    				}
    				else
    				{
    					entrust.refreshHandler.sendEmptyMessage(2);
    					entrust.setListVisibility(View.GONE);
    				}
	        	}
	        	else if (s.charAt(0) >= 'a' && s.charAt(0) <= 'z' // 输入股票简拼
	        			|| (s.charAt(0) >= 'A' && s.charAt(0) <= 'Z'))
	        	{
        			list = entrust.historyStore.searchByPinyin(String.valueOf(s));
        			// 产生提示信息
        			if (list.size() == 0)
        			{
        				entrust.resetSearch();
        				entrust.setListVisibility(View.VISIBLE);
        				entrust.refreshHandler.sendEmptyMessage(1);
        				
        				return;
        			}
        			
        			entrust.refreshHandler.sendEmptyMessage(2);
        			entrust.setListVisibility(View.GONE);
	        	}
        		// 输入内容查询符合条件的历史记录
	        	RadioGroup historyTab = (RadioGroup) entrust.exchTabButton.getParent().getParent();
	        	// Reached by the digit path below six characters, by the pinyin path with matches,
	        	// and by any other first character, which leaves list empty and binds an empty
	        	// adapter.
	        	historyTab.setVisibility(View.GONE);
				StockListAdapter adapter = new StockListAdapter(entrust.activity, list, 
						MainActivity.getResourceId("xct_lthj_layout_more_accmanager2_loginrecord_item_content", "layout"), 
						entrust.searchFields, entrust.searchFieldIds);
				entrust.searchListView.setAdapter(adapter);
				// The adapter and click listener share list, so a clicked position indexes the row
				// shown.
				entrust.searchListView.setOnItemClickListener(new StockAssociateItemClickListener2(entrust,
						list));
        	}
        }
        else 
        {
        	// 搜索框为空时切换按钮显示
        	RadioGroup group = (RadioGroup) entrust.exchTabButton.getParent().getParent();
        	group.setVisibility(View.VISIBLE);
        	
        	// With the credit tab checked, the list is hidden and the holdings query runs again.
        	// Otherwise the list is just shown again.
        	if (entrust.creditTabButton.isChecked())
			{
				entrust.setListVisibility(View.GONE);
				entrust.refreshHoldings();
			}
        	else
        	{
        		entrust.setListVisibility(View.VISIBLE);
        	}
        }

    }

}
