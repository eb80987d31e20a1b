package norvevia.guide;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import norvevia.skin.MainActivity;

public class GuidePager$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	private GuidePager pager;

	public GuidePager$MyOnPageChangeListener(GuidePager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Highlights the indicator for the new page and resets its neighbours. Only a move between
	 * adjacent pages builds an animation.
	 */
	@Override
	public void onPageSelected(int position) {
		Animation animation = null;
		switch (position) {
		case 0:
			this.pager.page1Image.setImageDrawable(this.pager
					.getResources()
					.getDrawable(
							MainActivity.getResourceId(
									"xct_lthj_draw_guide_page_select",
									"drawable")));
			this.pager.page2Image.setImageDrawable(this.pager
					.getResources()
					.getDrawable(
							MainActivity.getResourceId(
									"xct_lthj_draw_guide_page_common",
									"drawable")));
			// Indicator offsets are 20 px per page, so moving from page 1 to 0 gives fromX 20 and
			// toX 0.
			if (this.pager.currentPage == position + 1)
				animation = new TranslateAnimation((position + 1) * 20, position * 20,
						0, 0);
			break;
		case 1:
			this.pager.page2Image.setImageDrawable(this.pager
					.getResources()
					.getDrawable(
							MainActivity.getResourceId(
									"xct_lthj_draw_guide_page_select",
									"drawable")));
			this.pager.page1Image.setImageDrawable(this.pager
					.getResources()
					.getDrawable(
							MainActivity.getResourceId(
									"xct_lthj_draw_guide_page_common",
									"drawable")));
			this.pager.page3Image.setImageDrawable(this.pager
					.getResources()
					.getDrawable(
							MainActivity.getResourceId(
									"xct_lthj_draw_guide_page_common",
									"drawable")));
			// From page 0 to 1 the offset goes from 0 to 20. From page 2 to 1 it goes from 40 to
			// 20.
			if (this.pager.currentPage == position - 1)
				animation = new TranslateAnimation((position - 1) * 20, position * 20,
						0, 0);
			else if (this.pager.currentPage == position + 1)
				animation = new TranslateAnimation((position + 1) * 20, position * 20,
						0, 0);
			break;
		case 2:
			this.pager.page3Image.setImageDrawable(this.pager
					.getResources()
					.getDrawable(
							MainActivity.getResourceId(
									"xct_lthj_draw_guide_page_select",
									"drawable")));
			this.pager.page2Image.setImageDrawable(this.pager
					.getResources()
					.getDrawable(
							MainActivity.getResourceId(
									"xct_lthj_draw_guide_page_common",
									"drawable")));
			if (this.pager.currentPage == position - 1)
				animation = new TranslateAnimation((position - 1) * 20, position * 20,
						0, 0);
			break;
		}
		// Updated only after the comparisons above, which need the previous page.
		this.pager.currentPage = position;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
	}
}
