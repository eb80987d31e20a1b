/*
 * Shows a three-page introduction in a ViewPager and then sends the user on to the auto-register
 * or login screen. onCreate reads the launching extras, inflates the three page layouts, and wires
 * the start button and a touch listener on the last page. MyOnPageChangeListener swaps the
 * indicator images and uses currentPage to tell which way the user moved. enterApp, reached from
 * the start button or a leftward swipe on the last page, stores the guide-shown flag and finishes
 * this activity.
 */
package norvevia.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import norvevia.skin.MainActivity;
import norvevia.util.AppManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class GuidePager extends MainActivity implements View.OnTouchListener {
	private ViewPager viewPager;
	private PagerTitleStrip titleStrip;
	ImageView page1Image;
	ImageView page2Image;
	ImageView page3Image;
	/**
	 * Index of the last selected page; onPageSelected reads it before overwriting it, to pick the
	 * indicator slide direction.
	 */
	int currentPage = 0;

	/**
	 * Copied from the launching intent's isAutoRegister extra; enterApp uses it to choose between
	 * the two next screens.
	 */
	private boolean autoRegister = false;
	private Bundle extras;
	private float downX = -1;
	private float lastX = -1;
	private float downY = -1;

	@Override
	public final void initialize(Context context) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_layout_guide_viewpager", "layout"));
		AppManager.getInstance().addActivity(this);

		Intent intent = this.getIntent();
		if (intent != null) {
			extras = intent.getExtras();
			// A missing extras bundle leaves autoRegister false, which leads to the login screen.
			autoRegister = extras != null && extras.getBoolean("isAutoRegister", false);
		}

		viewPager = (ViewPager) findViewById(getResourceId("xct_lthj_id_guide_viewpager", "id"));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		titleStrip = (PagerTitleStrip) findViewById(getResourceId("xct_lthj_id_guide_pagertitle", "id"));
		this.page1Image = (ImageView) this.findViewById(getResourceId("xct_lthj_id_guide_page1", "id"));
		this.page2Image = (ImageView) this.findViewById(getResourceId("xct_lthj_id_guide_page2", "id"));
		this.page3Image = (ImageView) this.findViewById(getResourceId("xct_lthj_id_guide_page3", "id"));

		// LayoutInflater 的作用：对于一个没有被载入或者想要动态载入的界面，都需要LayoutInflater.inflate()来载入，LayoutInflater是用来找res/layout/下的xml布局文件，
		// 并且实例化
		// LayoutInflater用于将XML格式的布局资源展开成对应的View或这个View的子类。然后，展开后的View可以添加到容器中。
		LayoutInflater inflater = LayoutInflater.from(this);
		// 得到View集合
		View view1 = inflater
				.inflate(getResourceId("xct_lthj_layout_guide_view1", "layout"), null);
		View view2 = inflater
				.inflate(getResourceId("xct_lthj_layout_guide_view2", "layout"), null);
		View view3 = inflater
				.inflate(getResourceId("xct_lthj_layout_guide_view3", "layout"), null);
		// 得到id定义为startbtn按钮
		TextView btnStart = (TextView) view3
				.findViewById(getResourceId("xct_lthj_id_guide_startbtn", "id"));
		// 给startbtn按钮赋监听
		btnStart.setOnClickListener(new StartButtonListener(this));

		// Only the last page gets the touch listener, so the swipe-to-enter gesture works on that
		// page alone.
		view3.setOnTouchListener(this);

		// View集合
		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		// Title集合
		ArrayList<String> titles = new ArrayList<String>();
		// Titles are positional: index i labels views[i], and the adapter indexes both lists with
		// the same position.
		titles.add("①");
		titles.add("②");
		titles.add("③");
		// PagerAdater
		GuidePagerAdapter adapter = new GuidePagerAdapter(this, views, titles);
		// 为导航页面添加适配器
		viewPager.setAdapter(adapter);
	}

	/**
	 * Tracks one gesture on the last page by raw x. Down records the start, each move updates
	 * lastX, and up or cancel calls enterApp when the finger ended more than 10 px left of where
	 * it went down. For example, down at x=300 with a last move at x=280 gives 20 > 10, so the app
	 * is entered; a tap without moves gives 0 and does nothing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float lastXL, lastYL;
		lastXL = event.getRawX();
		lastYL = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastXL;
			downY = lastYL;
			lastX = lastXL;
			Log.i("zhozicho", "down: " + downX);
			break;
		// ACTION_UP has no break and falls through, so it shares the swipe check with
		// ACTION_CANCEL.
		case MotionEvent.ACTION_UP:
			Log.i("zhozicho", "up: " + downX);
		case MotionEvent.ACTION_CANCEL:
			Log.i("zhozicho", "cancel: " + downX);
			if (downX - lastX > 10) {
				enterApp();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			lastX = lastXL;
			Log.i("zhozicho", "move: " + lastX);
			break;
		}

		// Returning true consumes each event, so this view keeps receiving the rest of the
		// gesture.
		return true;
	}

	/**
	 * Same steps as DelayedOpener: the preference name doubles as the boolean key and commit
	 * stores it synchronously. The chosen screen then starts with the original extras, and
	 * finishing removes the guide from the back stack.
	 */
	final void enterApp() {
		SharedPreferences.Editor editor = this.getSharedPreferences(
				com.norvevia.account.StartupRouter.guidePrefsName,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(
				com.norvevia.account.StartupRouter.guidePrefsName, true);
		editor.commit();
		if (this.autoRegister) {
			Intent intent = new Intent(this,
					norvevia.exch.ui.CompleteXCTUserAutoRegister.class);
			if (extras != null)
				intent.putExtras(extras);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this,
					norvevia.exch.ui.CompleteXCTUserLogin.class);
			if (extras != null)
				intent.putExtras(extras);
			startActivity(intent);
		}
		finish();
	}

	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private GuidePager pager;

		public MyOnPageChangeListener(GuidePager pager) {
			this.pager = pager;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Marks the indicator for the new position as selected and its neighbours as common, then
		 * builds a horizontal slide of 20 px per page from the previous page's offset to the new
		 * one. For example, moving from page 0 to page 1 matches currentPage == position - 1 and
		 * gives a slide from 0 to 20; moving from 2 to 1 gives 40 to 20.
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
			// Updated after the switch because every case compares against the previous page.
			this.pager.currentPage = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
		}
	}
}
