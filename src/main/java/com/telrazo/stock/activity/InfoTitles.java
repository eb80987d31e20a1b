/*
 * Lists the entries of MyApp.config.lines as a titled list with a formatted time on each row. If
 * the config holds no entries yet, it first loads them on a background thread. onCreate wires the
 * tab buttons, a "load more" footer and the header title, then either calls loadTitles or builds
 * rows with buildTitleList and binds them through showList. The footer's visibility follows
 * MyApp.config.lineFlag. The loading thread is kept in titlesLoadThread so the back key can
 * interrupt it before returning to InfoMain with the returnState this screen was opened with.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoTitles extends BaseActivity {
	private ListView listView;
	private RelativeLayout footerView;
	private LinearLayout loadMoreLayout;
	
	/**
	 * Holds the row maps built by buildTitleList; showList binds whatever this holds, so it must
	 * be set before showList runs.
	 */
	List items;
	TextView titleView;
	boolean loading = false;
	private Thread titlesLoadThread;
	/**
	 * Chooses the header source in onCreate: 34 or 35 read MyApp.config.items[selectedLine], and
	 * any other value reads lowItems[selectedLowIndex]; the default 34 applies when the intent
	 * carries no "returnstate".
	 */
	int returnState = 34;
	
	Handler messageHandler = new InfoTitlesHandler(this);
	
	/**
	 * Resets only the loading flag on the given instance; it touches no view and no thread.
	 */
	static void clearTitleState(InfoTitles titles) {
		titles.loading = false;
	}

	/**
	 * Builds one map per entry of MyApp.config.lines, in array order, with keys "title", "date"
	 * and "item" matching showList's from array; a null or empty lines array yields an empty list
	 * rather than null.
	 */
	public static List buildTitleList()
	{
		List items = new ArrayList();
		if (MyApp.config.lines != null && MyApp.config.lines.length > 0)
		{
			for (int i = 0; i < MyApp.config.lines.length; i++)
			{
				Map items_item = new HashMap();
				items_item.put("title", MyApp.config.lines[i].getName());
				items_item.put("date", SystemUtils.formatCompactTime(MyApp.config.lines[i].getOrder()));
				items_item.put("item", R.drawable.del_info_selected);
				items.add(items_item); 
			}
		}
		
		return items;
	}
	
	public final void showList() 
    {  	
    	// from and to pair by position, so key "date" lands in R.id.title_date; a new column needs
    	// an entry in both arrays at the same index.
    	String[] from = new String[] {"title", "date", "item"};
    	int[] to = new int[] {R.id.item_title, R.id.title_date, R.id.del_info_selected};
    	
    	SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.info_titles_item, from, to); 
    	
    	listView.setAdapter(adapter);
    	listView.setSelector(R.drawable.listitem_selector);
    	listView.setOnItemClickListener(new InfoTitlesItemListener(this));
    }
	
	public final void setFooterVisible(boolean isVisible)
	{
		// GONE rather than INVISIBLE, so the hidden footer takes no space at the end of the list.
		if (isVisible)
		{
			loadMoreLayout.setVisibility(LinearLayout.VISIBLE);
		}
		else
		{
			loadMoreLayout.setVisibility(LinearLayout.GONE);
		}
	}
	
	public final void loadTitles()
	{
		// Nothing happens unless checkNetwork passes and no connection is in progress, so calls
		// made while MyApp.config.connecting is true start no second thread.
		if (checkNetwork(this, true))
		{
			if (!MyApp.config.connecting)
			{
				this.showProgress();
			
				// The reference is kept so onKeyDown can interrupt the load when the user leaves.
				titlesLoadThread = new Thread(new TitlesLoadRunnable(this));
    			titlesLoadThread.start();
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infotitles);
		
		//获得屏幕的实际分辩率
		readScreenMetrics();
		
		loadingMessage = getResources().getString(R.string.loading_info);
		
		titleView = (TextView)findViewById(R.id.title);
		listView = (ListView)findViewById(R.id.list);
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
        footerView = (RelativeLayout)layoutInflater.inflate(R.layout.loadmore, null);
        loadMoreLayout = (LinearLayout)footerView.findViewById(R.id.layoutloadmore);
        loadMoreLayout.setOnClickListener(new InfoTitlesClearSelectClickListener(this));
        TextView loadMoreMessageView = (TextView)footerView.findViewById(R.id.loadmore_message);
        loadMoreMessageView.setText("点击加载更多");
        // Added before showList sets the adapter. Older Android versions reject
        // addFooterView once an adapter is set.
        listView.addFooterView(footerView);
        
        Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("returnstate"))
		{	
			returnState = bundle.getInt("returnstate");
		}	
		
		// For example, returnstate 35 shows the name of items[selectedLine], while 36 shows the
		// name of lowItems[selectedLowIndex], so the matching index must be valid for the state
		// passed in.
		if (returnState == 34 || returnState == 35)
		{
			titleView.setText(MyApp.config.items[MyApp.config.selectedLine].getName());
		}
		else
		{
        	titleView.setText(MyApp.config.lowItems[MyApp.config.selectedLowIndex].getName());
		}
		
		Button myStock = (Button)findViewById(R.id.mystock);
		myStock.setBackgroundResource(R.drawable.button_nomal_bg);
		myStock.setOnClickListener(new InfoTitlesMyStockClickListener(this));
		
		Button moreStock = (Button)findViewById(R.id.morestock);
		moreStock.setBackgroundResource(R.drawable.button_nomal_bg);
		moreStock.setOnClickListener(new InfoTitlesMoreClickListener(this));
		
		Button wengu = (Button)findViewById(R.id.wenguq);
		wengu.setBackgroundResource(R.drawable.button_nomal_bg);
		wengu.setOnClickListener(new InfoTitlesWenguClickListener(this));
		
		Button rank = (Button)findViewById(R.id.rank);
		rank.setBackgroundResource(R.drawable.button_nomal_bg);
		rank.setOnClickListener(new InfoTitlesRankClickListener(this));
		
		Button home = (Button)findViewById(R.id.home);
		home.setBackgroundResource(R.drawable.home_selected_bg);
		home.setTextColor(getResources().getColorStateList(R.color.tabitem_selected));
		home.setOnClickListener(new TitlesEmptyClickListener(this));
		
		
		setFooterVisible(MyApp.config.lineFlag);		
		
		// A null lines array means titles were never fetched, so they are loaded; otherwise the
		// cached entries are shown at once without a network call.
		if (MyApp.config.lines == null)
		{
			loadTitles();			
		}
		else
		{
	    	items = new ArrayList();
	    	items = InfoTitles.buildTitleList();
	    	
			showList();
			
			setFooterVisible(MyApp.config.lineFlag);
		}
		
		//功能按钮初始
		Button button = (Button)findViewById(R.id.findnews);
		button.setOnClickListener(new InfoTitlesFindNewsClickListener(this));
		
		button = (Button)findViewById(R.id.clear);
		button.setOnClickListener(new InfoTitlesClearClickListener(this));
		
		button = (Button)findViewById(R.id.back);
		button.setOnClickListener(new InfoTitlesBackKeyClickListener(this));
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press acts; held-key repeats are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	if (titlesLoadThread != null) {
        		titlesLoadThread.interrupt();
        	}
        	
        	finish();
        	
        	Intent intent = new Intent();
        	intent.setClass(this, InfoMain.class);
        	
        	Bundle bundle = new Bundle();
        	// Passes the same returnState back so InfoMain receives the state this screen was
        	// opened with.
        	bundle.putInt("returnstate", returnState);
			intent.putExtras(bundle);
			
        	startActivity(intent);
			this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
        // Returns false for every key, without calling the superclass handler.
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
