/*
 * Hosts three child activities in one frame, switched by tabs: guide (GuideBuyActivityNew), query
 * (RRCBQueryActivity) and revoke (LoanRevokeActiv). Each tab click starts its child through
 * LocalActivityManager under a fixed id, swaps that child's decor view into contentLayout and
 * recolours the tabs with highlightTab. onCreate clicks the guide tab itself before initialize
 * runs, so one tab is already marked selected when initialize reapplies the skin. The running
 * frame is kept in the static instance field.
 */
package norvevia.exch.ui;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import norvevia.skin.MainActivityGroup;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class LoanFrameActvity extends MainActivityGroup implements OnClickListener {
	private final String tag = "LoanFrameActvity";

	/** Activity管理器 */
	private LocalActivityManager activityManager;

	private LinearLayout contentLayout;
	/** 指引按钮 */
	private View guideTab;
	/** 查询按钮 */
	private View queryTab;
	/** 撤销按钮 */
	private View revokeTab;
	private LinearLayout menuLayout;
	private TextView capitalText;
	private TextView entrustText;
	private TextView revokeText;
	/** 错误信息弹出框 */
	public DialogHelper errorHandler;
	private Resources resources;

	/**
	 * Points at the most recently created frame and is set in onCreate.
	 */
	public static LoanFrameActvity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getResourceId("xct_lthj_reverse_repo_frame",  "layout"));
		this.errorHandler = new DialogHelper(this);
		this.resources = SkinManager.getInstance().getSkinContext()
				.getResources();
		instance = this;
		this.activityManager = this.getLocalActivityManager();

		this.contentLayout = (LinearLayout) this.findViewById(getResourceId("xct_lthj_theWholeLinearLayout",  "id"));

		this.guideTab = (View) findViewById(getResourceId("xct_lthj_guideBtn",  "id"));
		this.queryTab = (View) findViewById(getResourceId("xct_lthj_queryButton",  "id"));
		this.revokeTab = (View) findViewById(getResourceId("xct_lthj_revokeButton",  "id"));
		this.guideTab.setOnClickListener(this);
		this.queryTab.setOnClickListener(this);
		this.revokeTab.setOnClickListener(this);

		
		this.capitalText = (TextView) this.findViewById(getResourceId("xct_lthj_capitalText",  "id"));
		this.entrustText = (TextView) this.findViewById(getResourceId("xct_lthj_entrustText",  "id"));
		this.revokeText = (TextView) this.findViewById(getResourceId("xct_lthj_revokeText",  "id"));
		this.menuLayout = (LinearLayout) this.findViewById(getResourceId("xct_lthj_mainmenuLayout",  "id"));
		// Must run before initialize: it marks guideTab selected, and initialize looks for the
		// selected tab to recolour.
		this.guideTab.performClick();
		initialize(SkinManager.getInstance().getSkinContext());
	}

	// 各板块的tab选中时的颜色
	private void highlightTab(View selectTab, Resources res) {
		// tabs and tvs are parallel arrays, so index i pairs a tab with its label, and reordering
		// one without the other colours the wrong label. The chosen tab gets the bottom-bar
		// drawable and the selected font colour, and every other tab loses its background and
		// turns gray. A null selectTab matches none, which leaves all three unselected.
		View[] tabs = new View[] { this.guideTab, this.queryTab, this.revokeTab };

		TextView[] tvs = new TextView[] {  this.capitalText,
				this.entrustText, this.revokeText };

		int selectFontColor=0;
		
		int len = tabs.length;
		selectFontColor = res.getColor(getResourceId("xct_lthj_skin_color_font_frame_bgtab_selected_white",  "color"));
		int nomalFontColor=res.getColor(getResourceId("xct_lthj_skin_color_font_bgtab_gray",  "color"));
		Drawable selectView = res
				.getDrawable(getResourceId("xct_lthj_skin_draw_frame_bottom_but",  "drawable"));

		for (int i = 0; i < len; i++) {
			if (selectTab == tabs[i]) {
				tabs[i].setBackgroundDrawable(selectView);
				tabs[i].setSelected(true);
				tvs[i].setTextColor(selectFontColor);
			} else {
				tabs[i].setBackgroundDrawable(null);
				tabs[i].setSelected(false);
				tvs[i].setTextColor(nomalFontColor);
			}
		}
	}

	/**
	 * Reloads resources from the given skin context, highlights the currently selected tab again
	 * and redraws the menu bar background. The selected tab is cast to LinearLayout, so all three
	 * tab views must be LinearLayouts in the layout.
	 */
	@Override
	public final void initialize(Context skinContext) {
		this.resources = skinContext.getResources();

		LinearLayout selectTab = null;
		if (this.guideTab.isSelected()) {
			selectTab = (LinearLayout) this.guideTab;
		} else if (this.queryTab.isSelected()) {
			selectTab = (LinearLayout) this.queryTab;
		} else if (this.revokeTab.isSelected()) {
			selectTab = (LinearLayout) this.revokeTab;
		}
		this.highlightTab(selectTab, this.resources);
		applySkinStyle(
				skinContext,
				this.menuLayout,
				"xct_lthj_skin_draw_tab_back",
				 "drawable",
				0);
	}

	/**
	 * Each branch removes the previous child's view before adding the new one, so contentLayout
	 * shows only one child window at a time.
	 */
	public void onClick(View v) {
		if (v == this.guideTab) {
			// 创建Intent
			Intent jumpGuideIntent = new Intent(this, GuideBuyActivityNew.class);
			Window subActivity = this.activityManager.startActivity("guide",
					jumpGuideIntent);
			this.contentLayout.removeAllViews();
			this.contentLayout.addView(subActivity.getDecorView());
			Context skinContext = SkinManager.getInstance().getSkinContext();
			Resources res = skinContext.getResources();
			this.highlightTab(this.guideTab, res);
		} else if (v == this.queryTab) {
			// 创建Intent
			Intent jumpQueryIntent = new Intent(this, RRCBQueryActivity.class);
			Window subActivity = this.activityManager.startActivity("query",
					jumpQueryIntent);
			this.contentLayout.removeAllViews();
			this.contentLayout.addView(subActivity.getDecorView());
			// Unlike the other two tabs, this one colours with the cached resources field instead
			// of fetching the skin resources again.
			this.highlightTab(this.queryTab, this.resources);
		} else if (v == this.revokeTab) {

			// 创建Intent
			Intent jumpRevokepIntent = new Intent(this, LoanRevokeActiv.class);
			Window subActivity = this.activityManager.startActivity("revoke",
					jumpRevokepIntent);
			this.contentLayout.removeAllViews();
			this.contentLayout.addView(subActivity.getDecorView());
			// Runs after startActivity on every switch to this tab, through the static instance
			// field of LoanRevokeActiv, so the refresh happens each time and not only on the first
			// visit.
			LoanRevokeActiv.instance.refresh();
			Context skinContext = SkinManager.getInstance().getSkinContext();
			Resources res = skinContext.getResources();
			this.highlightTab(this.revokeTab, res);
		}
	}
}
