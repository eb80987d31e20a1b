/*
 * Shows a fixed three-row menu (trade, help, settings) in a rounded list with alternating rows,
 * and row clicks go to MoreMenuClickListener. The caller's screen name arrives in the "form" extra
 * and drives the back key. A recognised name finishes this screen and returns to that activity
 * with the backward transition. Any other name, or no extra, returns to StockMain.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.base.AlternatingRowAdapter;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.ui.component.CornerListView;
import com.telrazo.wengu.activity.Wengu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class More extends BaseActivity {
	private CornerListView listView;		
	private String fromSource = null;
	private List items;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		
    	//获得屏幕的实际分辩率
		readScreenMetrics();
    		
		// The extra key here is "form"; a caller must use that exact key for the back routing to
		// find its name.
		fromSource = this.getIntent().getStringExtra("form");
		
		listView = (CornerListView)findViewById(R.id.more_list); 
		items = new ArrayList();
    	
    	// Each row map uses the keys in from, which the adapter binds by position to
    	// R.id.more_title and R.id.img.
    	String[] from = new String[] {"title", "img"};
    	int[] to = new int[] {R.id.more_title, R.id.img};
    
    	// Rows are added in the order trade, help, settings, so the positions
    	// MoreMenuClickListener receives are 0, 1 and 2 in that order.
    	List items_list = new ArrayList();
    	
    	Map items_item = new HashMap();
    	
    	//交易
    	items_item = new HashMap();
    	items_item.put("title", "交易");
    	items_item.put("img", R.drawable.del_info_selected);
    	items_list.add(items_item);
    	
    	//帮助
    	items_item = new HashMap();
    	items_item.put("title", "帮助");
    	items_item.put("img", R.drawable.del_info_selected);
    	items_list.add(items_item);
    	
    	//设置
    	items_item = new HashMap();   	
    	items_item.put("title", "设置");
    	items_item.put("img", R.drawable.del_info_selected);
    	items_list.add(items_item);
    		
    	items = items_list;
    	
    	AlternatingRowAdapter adapter = new AlternatingRowAdapter(this, items, R.layout.moreitem, from, to); 
    	
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(new MoreMenuClickListener(this));
		
		Button button = (Button)findViewById(R.id.back);
		button.setOnClickListener(new MoreBackClickListener(this));
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	// Each recognised name returns right after starting its activity, so the StockMain
        	// fallback below runs only when fromSource is null or matches none of these names, for
        	// example "More".
        	if (fromSource != null)
        	{
        		if (fromSource.equals("myStock"))
        		{
        			finish();
        			startActivityBackward(this, myStock.class);
        			return false;
        		}
        		else if (fromSource.equals("StockIndex"))
        		{
        			finish();
        			startActivityBackward(this, StockIndex.class);
        			return false;
        		}
        		else if (fromSource.equals("Quote"))
        		{
        			finish();
        			startActivityBackward(this, Quote.class);
        			return false;
        		}
        		else if (fromSource.equals("Rank"))
        		{
        			finish();
        			startActivityBackward(this, Rank.class);
        			return false;
        		}
        		else if (fromSource.equals("InfoMain"))
        		{
        			finish();
        			startActivityBackward(this, InfoMain.class);
        			return false;
        		}  
        		else if (fromSource.equals("InfoTitles"))
        		{
        			finish();
        			startActivityBackward(this, InfoTitles.class);	
        			return false;
        		}
        		else if (fromSource.equals("StockQuote"))
        		{
        			finish();
        			startActivityBackward(this, StockQuote.class);
        			return false;
        		}
        		else if (fromSource.equals("StockInfo"))
        		{
        			finish();
        			startActivityBackward(this, StockInfo.class);
        			return false;
        		}
        		else if (fromSource.equals("StockGroups"))
        		{
        			finish();
        			startActivityBackward(this, StockGroups.class);
        			return false;
        		}
        		else if (fromSource.equals("RankGroups"))
        		{
        			finish();
        			startActivityBackward(this, RankGroups.class);
        			return false;
        		}
        		else if (fromSource.equals("Wengu"))
        		{
        			finish();
        			startActivityBackward(this, Wengu.class);
        			return false;
        		}	
        	}
        
        	// Default destination for a null or unrecognised source.
        	finish();
        	startActivityBackward(this, StockMain.class);			
        }
        return false;
    }
	
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);        
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);        
    }
}
