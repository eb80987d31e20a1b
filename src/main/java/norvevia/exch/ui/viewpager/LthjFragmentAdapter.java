package norvevia.exch.ui.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import norvevia.exch.ui.RRCBBuyActivity;
import norvevia.model.RRCBBuyModel;
import norvevia.myview.RRCBTitleRLayout;
import norvevia.util.LthjArrayList;

/**
 * Pages of the repo lend screen, one RRCBBuyFragment per repo product, endless: position p shows
 * stock p % itemCount (RRCBBuyActivity starts in the middle, at flag + size * 500).
 */
public final class LthjFragmentAdapter extends FragmentPagerAdapter {
	private RRCBBuyActivity activity;
	private RRCBTitleRLayout titleLayout;
	private LthjArrayList stocks;
	private int itemCount;

	public LthjFragmentAdapter(RRCBBuyActivity activity, FragmentManager fm, RRCBTitleRLayout titleLayout) {
		super(fm);
		this.activity = activity;
		this.titleLayout = titleLayout;
	}

	public final void setStocks(LthjArrayList stocks) {
		this.stocks = stocks;
	}

	public final void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public final int getItemCount() {
		return itemCount;
	}

	@Override
	public final Fragment getItem(int position) {
		return RRCBBuyFragment.newInstance(activity, titleLayout, (RRCBBuyModel) stocks.get(position % itemCount));
	}

	@Override
	public final int getCount() {
		return itemCount * 1000;
	}
}
