/*
 * Presents MT_HomeActivity's three prebuilt views as an endlessly repeating pager. The count is
 * Integer.MAX_VALUE, and each position picks its view by position modulo 3.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

final class HomePagerAdapter extends PagerAdapter {
	
	public HomePagerAdapter(MT_HomeActivity activity ,Context context, int currentType) {
		
		this.activity = activity;
		mContext = context;
		pageType = currentType;
		Log.i("info", "currentType"+currentType);
	}

	@Override
	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		
		String relPos=position+" add";
		View view = null;
		// Position 4 gives 4 % 3 = 1, the position view; 5 gives contractView and 6 gives
		// accountView.
		pageType=position%3;
		if(2 == pageType){
			view = activity.contractView;
		}else if(1 == pageType){
			view = activity.positionView;
		}else{
			view = activity.accountView;
		}

		((ViewPager) container).removeView(view);
		((ViewPager) container).addView(view);
		
		return view;
	}

	/**
	 * Nothing is removed here. instantiateItem detaches each shared view before re-adding it,
	 * because addView throws for a view that already has a parent.
	 */
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
	}
	
	private int pageType;
	
	private MT_HomeActivity activity;
	
	private Context mContext;
	private final String tag = "MTHomePagerAdapter";
}
