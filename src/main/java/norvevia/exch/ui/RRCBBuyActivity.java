/*
 * Hosts a pager of buy pages, one per stock passed in the launching intent, under a title bar with
 * a refresh icon. onCreate reads the market flag and the stock list from the intent extras, builds
 * the fragment adapter and links a circle indicator to the pager; collaborators read state back
 * through the getters. On every resume except the first after creation, onResume re-queries quotes
 * on the visible RRCBBuyFragment. While its popup is showing, the custom stock keyboard takes the
 * back key.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.norvevia.account.StockKeyboard2;
import norvevia.exch.ui.viewpager.LthjCirclePageIndicator;
import norvevia.exch.ui.viewpager.LthjFragmentAdapter;
import norvevia.exch.ui.viewpager.RRCBBuyFragment;
import norvevia.myview.RRCBTitleRLayout;
import norvevia.share.sina.weibo.WeiboManager;
import norvevia.skin.MainActivity;
import norvevia.skin.RRCBFragmentActivity;
import norvevia.skin.SkinManager;
import norvevia.util.LthjArrayList;

public class RRCBBuyActivity extends RRCBFragmentActivity implements View.OnClickListener {
	
	ViewPager viewPager;
    RRCBTitleRLayout titleLayout;
	LthjArrayList stocks;
	/**
	 * When set, the next onResume calls submitBorrow on the current page and clears the flag.
	 */
	private boolean pendingRefresh;
	private boolean shStock = false;
	private Handler uiHandler;
	private String stockType = "0";
	Handler refreshHandler ;
	StockKeyboard2 dialog;
	boolean initialLoad = true;
	/**
	 * True only until the first onResume after onCreate, which then skips the quote query.
	 */
	private boolean skipResume = true;

	/**
	 * Clears initialLoad on the given activity; the result is always false.
	 */
	static boolean clearInitialLoad(RRCBBuyActivity activity) {
		activity.initialLoad = false;
		return false;
	}

	@Override
	public final void initialize(final Context skinContext) {
		Resources res = skinContext.getResources();
		titleLayout.setBackgroundDrawable
							(res.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_title_back", "drawable")));
		
	}
	
	public final String getStockType(){
		return stockType;
	}

	public final void setStockType(String stockType) {
		this.stockType = stockType;
	}
	
	public final void setInitialLoad(boolean initialLoad){
		this.initialLoad = initialLoad;
	}

	public final boolean isShStock(){
		return shStock;
	}

	public final StockKeyboard2 getDialog(){
		return dialog;
	}

	public final ViewPager getViewPager(){
		return viewPager;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back with the keyboard popup open only closes the keyboard and consumes the event;
		// dialog is created in onCreate.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && dialog.popupWindow.isShowing()) {
			dialog.dismissKeyboard();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the Weibo SSO handler, when one exists, so a pending authorization
		// can complete.
		if (WeiboManager.getInstance().getSsoHandler() != null) {
			WeiboManager.getInstance().getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        dialog = new StockKeyboard2(this);
        skipResume = true;
		setContentView(MainActivity.getResourceId("xct_lthj_rrcb_layout_buy_viewpager", "layout"));

		uiHandler = new Handler();
        refreshHandler = new RRCBBuyHandler(this);

		titleLayout = (RRCBTitleRLayout)findViewById(MainActivity.getResourceId("xct_lthj_rrcb_id_title_rlayout", "id"));
		titleLayout.setRefreshVisibility(View.VISIBLE);
	    titleLayout.setRefreshClickListener(this);
	    initialLoad = true;
	    skipResume = true;
		//获取上一个界面的参数
		Intent intent = getIntent();
		if (intent !=null ) {
			stocks = new LthjArrayList((byte) 0);
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				String shStr = bundle.getString("shStock");
				// "2" gives false; "1", any other value or a missing key gives true. Without
				// extras, shStock keeps its false default.
				if("1".equals(shStr)){
					shStock = true;
				}else if("2".equals(shStr)){
					shStock = false;
				}else{
					shStock = true;
				}
				LthjArrayList temp = (LthjArrayList) bundle.getParcelable("stocks");
				// Both extras are read before the bundle is cleared.
				bundle.clear();
				if(temp != null){
					stocks = temp;
					LthjFragmentAdapter adapter = new LthjFragmentAdapter(this,getSupportFragmentManager(), titleLayout);
					adapter.setStocks(stocks);
					adapter.setItemCount(stocks.size());
					viewPager = (ViewPager) findViewById(MainActivity.getResourceId("xct_lthj_id_guide_viewpager", "id"));
					int num = stocks.size();
					// The start position is flag + size * 500; for example, flag 1 with 3 stocks
					// gives 1501. For a flag below the size, position modulo size equals the flag.
					// That item is instantiated and made primary before setAdapter.
					adapter.setPrimaryItem(viewPager,  stocks.getFlag()+num * 500, adapter.instantiateItem(viewPager, stocks.getFlag()+ num * 500));
					viewPager.setAdapter(adapter);
					LthjCirclePageIndicator indicator = (LthjCirclePageIndicator)findViewById(MainActivity.getResourceId("xct_lthj_rrcb_id_buy_viewpager_indicator", "id"));
					indicator.setViewPager(viewPager);
					indicator.setOnPageChangeListener(new RRCBBuyPageChangeListener(this));
					viewPager.setCurrentItem(stocks.getFlag()+num * 500, true);
				}
			}
		}
		initialize(SkinManager.getInstance().getSkinContext());
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume only resets skipResume; later ones fetch the visible fragment through
		// instantiateItem at the current index and query its quotes.
		if(!skipResume){
			if (viewPager != null && viewPager.getAdapter()!=null) {
				RRCBBuyFragment fragment = (RRCBBuyFragment) (viewPager
						.getAdapter().instantiateItem(viewPager, viewPager
						.getCurrentItem()));
				fragment.queryQuotes();
			}
		}else{
			skipResume = false;
		}
		if(pendingRefresh){
			((RRCBBuyFragment) (viewPager.getAdapter().instantiateItem(viewPager,
					viewPager.getCurrentItem()))).submitBorrow();
			pendingRefresh = false;
		}
	}
}
