/*
 * Builds the information hub screen: top tabs and sub-tabs whose selection is the static
 * returnState, and a container that shows either a flat article list for states 31 and 32 or an
 * expandable list of columns. showList makes that choice, drawing on the shared MyApp.config
 * arrays items, lowItems and lines. It starts fetchColumns or fetchNews in the background when the
 * array it needs is null. buildGroupData must run before buildChildData and setupExpandableList,
 * because it stores the column array in groupItems, which both of them read. updateTabStyles
 * repaints the tabs for the current returnState and needs every tab button already looked up.
 */
package com.telrazo.stock.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.R;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.base.GroupedListAdapter;
import com.telrazo.stock.base.PreferenceStore;
import com.telrazo.stock.data.Option;
import com.telrazo.stock.network.StockClient;
import com.telrazo.stock.util.SystemUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoMain extends BaseActivity {
	
	/**
	 * Static, so the selected tab outlives the activity and is shared by every instance; onCreate
	 * overrides it from the returnstate extra.
	 */
	public static int returnState = 34;
	/**
	 * Row maps for whichever list is shown; showList and loadColumnNews rebuild it.
	 */
	List dataList;
	/**
	 * One child list per group, index-aligned with dataList for the grouped adapter.
	 */
	List childData;
	private ExpandableListView expandableList;
	private LinearLayout container;
	private ListView listView;
	/**
	 * Column array that buildGroupData picks for the current state; buildChildData and
	 * setupExpandableList read it.
	 */
	Option groupItems[];
	private Button firstTab;
	private Button secondTab;
	private Button thirdTab;
	private Button fourthTab;
	private Button fifthTab;
	private Button sixthTab;
	private Button seventhTab;
	private Button eighthTab;
	private LinearLayout subTabBar;
	private RelativeLayout footer;
	private LinearLayout loadMoreLayout;
	boolean loading;
	/**
	 * Column id from the info_columnid extra, or -1 when no column is pending.
	 */
	int pendingColumnId;
	Handler handler5;
	
	public InfoMain() {
		loading = false;
		pendingColumnId = -1;
		handler5 = new InfoMainHandler(this);
	}

	/**
	 * Gives one row per entry of MyApp.config.lines, with the same title, date and item keys the
	 * child rows use. The list is empty when lines is null or empty.
	 */
	public static List buildNewsList() {
		ArrayList list = new ArrayList();
		if (MyApp.config.lines != null
				&& MyApp.config.lines.length > 0) {
			for (int i = 0; i < MyApp.config.lines.length; i++) {
				HashMap map = new HashMap();
				map.put("title",
						MyApp.config.lines[i].getName());
				String date = SystemUtils.formatCompactTime(MyApp.config.lines[i]
						.getOrder());
				map.put("date", date);
				map.put("item",
						Integer.valueOf(R.drawable.icon_infomain));
				list.add(map);
			}
			return list;
		} else {
			return list;
		}
	}

	/**
	 * Every tab is first reset to its unselected look and the sub-tab bar and reset button are
	 * hidden. The branches below then highlight the tab matching returnState, and 31 and 32 also
	 * show the reset button.
	 */
	final void updateTabStyles() {
		firstTab.setBackgroundResource(R.drawable.table_btn_00_0);
		secondTab.setBackgroundResource(R.drawable.btn_tab_1);
		thirdTab.setBackgroundResource(R.drawable.btn_tab_1);
		fourthTab.setBackgroundResource(R.drawable.table_btn_02_0);
		fifthTab.setBackgroundResource(R.drawable.btn_tab_0);
		sixthTab.setBackgroundResource(R.drawable.btn_tab_0);
		seventhTab.setBackgroundResource(R.drawable.btn_tab_0);
		eighthTab.setBackgroundResource(R.drawable.btn_tab_0);
		firstTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color));
		secondTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color));
		thirdTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color));
		fourthTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color));
		fifthTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color));
		sixthTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color));
		seventhTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color));
		eighthTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color));
		subTabBar.setVisibility(View.GONE);
		Button button = (Button) findViewById(R.id.info_reset_button);
		button.setVisibility(View.GONE);
		if (returnState == 31) {
			firstTab.setBackgroundResource(R.drawable.table_btn_00_1);
			firstTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color_sel));
			button.setVisibility(View.VISIBLE);
		} else if (returnState == 32) {
			secondTab.setBackgroundResource(R.drawable.btn_tab_1_sel);
			secondTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color_sel));
			button.setVisibility(View.VISIBLE);
		} else if (returnState == 33) {
			thirdTab.setBackgroundResource(R.drawable.btn_tab_1_sel);
			thirdTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color_sel));
		} else if (returnState != 36 && returnState != 37 && returnState != 38 && 
				returnState != 34 && returnState != 35) {
			fourthTab.setBackgroundResource(R.drawable.table_btn_02_1);
			fourthTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color_sel));
			fifthTab.setBackgroundResource(R.drawable.btn_tab_0_sel);
			sixthTab.setBackgroundResource(R.drawable.btn_tab_0_sel);
			seventhTab.setBackgroundResource(R.drawable.btn_tab_0_sel);
			eighthTab.setBackgroundResource(R.drawable.btn_tab_0_sel);
			if (returnState != 36) {
				if (returnState == 37) {
					fifthTab.setBackgroundDrawable(null);
					fifthTab.setBackgroundResource(R.drawable.btn_tab_0);
				} else if (returnState == 38) {
					sixthTab.setBackgroundDrawable(null);
					sixthTab.setBackgroundResource(R.drawable.btn_tab_0);
				} else if (returnState == 34) {
					seventhTab.setBackgroundDrawable(null);
					seventhTab.setBackgroundResource(R.drawable.btn_tab_0);
				} else {
					eighthTab.setBackgroundDrawable(null);
					eighthTab.setBackgroundResource(R.drawable.btn_tab_0);
				}
			}
			subTabBar.setVisibility(View.VISIBLE);
		} else {
			fourthTab.setBackgroundResource(R.drawable.table_btn_02_1);
			fourthTab.setTextColor(getResources().getColorStateList(R.color.quote_text_color_sel));
			fifthTab.setBackgroundResource(R.drawable.btn_tab_0_sel);
			sixthTab.setBackgroundResource(R.drawable.btn_tab_0_sel);
			seventhTab.setBackgroundResource(R.drawable.btn_tab_0_sel);
			eighthTab.setBackgroundResource(R.drawable.btn_tab_0_sel);
			if (returnState != 36) {
				if (returnState == 37) {
					fifthTab.setBackgroundDrawable(null);
					fifthTab.setBackgroundResource(R.drawable.btn_tab_0);
				} else if (returnState == 38) {
					sixthTab.setBackgroundDrawable(null);
					sixthTab.setBackgroundResource(R.drawable.btn_tab_0);
				} else if (returnState == 34) {
					seventhTab.setBackgroundDrawable(null);
					seventhTab.setBackgroundResource(R.drawable.btn_tab_0);
				} else {
					eighthTab.setBackgroundDrawable(null);
					eighthTab.setBackgroundResource(R.drawable.btn_tab_0);
				}
			}
			subTabBar.setVisibility(View.VISIBLE);
		}
	}

	public final void showList() {
		// The footer is hidden first; only the flat-list branch may show it again.
		setLoadMoreVisible(false);
		// States 31 and 32 use the flat listView; every other state uses expandableList.
		if (returnState != 31 && returnState != 32) {
			container.removeAllViews();
			dataList = null;
			childData = null;
			// Columns are built only when the array for the state exists: items for 34 and 35,
			// lowItems for 33, 36, 37 and 38. Otherwise the adapter is cleared and columns are
			// fetched. Any other state passes both tests and builds from whatever buildGroupData
			// finds.
			if (((returnState != 34 && returnState != 35) || MyApp.config.items != null)
					&& ((returnState != 36 && returnState != 33 && returnState != 37 && returnState != 38)
							|| MyApp.config.lowItems != null)) {
				dataList = new ArrayList();
				dataList = buildGroupData();
				childData = new ArrayList();
				childData = buildChildData();
				setupExpandableList();
			} else {
				expandableList.setAdapter((ExpandableListAdapter) null);
				fetchColumns();
			}
			container.addView(expandableList);
			return;
		} else {
			container.removeAllViews();
			dataList = null;
			// Columns come before news, so a null items array triggers fetchColumns even when
			// lines is already set.
			if (MyApp.config.items == null) {
				listView.setAdapter(null);
				fetchColumns();
			} else if (MyApp.config.lines == null) {
				listView.setAdapter(null);
				fetchNews();
			} else {
				dataList = new ArrayList();
				dataList = buildNewsList();
				setupSimpleList();
				// lineFlag decides whether the load-more footer is offered under the articles.
				setLoadMoreVisible(MyApp.config.lineFlag);
			}
			container.addView(listView);
			return;
		}
	}

	public final void setLoadMoreVisible(boolean flag) {
		if (flag) {
			loadMoreLayout.setVisibility(View.VISIBLE);
		} else {
			loadMoreLayout.setVisibility(View.GONE);
		}
	}

	public final void setupExpandableList() {
		String groupFrom[] = { "name" };
		int groupTo[] = { R.id.txt_group_name };
		String childFrom[] = new String[3];
		childFrom[0] = "title";
		childFrom[1] = "date";
		childFrom[2] = "item";
		int childTo[] = new int[3];
		childTo[0] = R.id.txt_title;
		childTo[1] = R.id.txt_date;
		childTo[2] = R.id.icon_article;
		GroupedListAdapter adapter = new GroupedListAdapter(
				this, dataList, groupFrom, groupTo, childData, childFrom, childTo, (byte) 0);
		expandableList.setAdapter(adapter);
		expandableList.setSelector(R.drawable.highlight_left2);
		expandableList.setGroupIndicator(null);
		// Once the adapter is set, the group holding the selected column is selected and expanded.
		// Other states return early, so they get no click, long-click, expand or collapse
		// listeners.
		if (returnState != 34 && returnState != 35) {
			if (returnState != 36 && returnState != 33 && 
					returnState != 37 && returnState != 38) {
				return;
			}
			// instance is non-null here, because showList only reaches this for these
			// states when instance is set. loaded must still index within it.
			if (MyApp.config.selectedLowIndex >= 0
					&& MyApp.config.selectedLowIndex < MyApp.config.lowItems.length) {
				// Finds the position in groupItems whose order value matches the selected lowItems
				// entry; any result outside the array is ignored.
				int j = StockClient.lowIndexOfItem(groupItems,
						MyApp.config.lowItems[MyApp.config.selectedLowIndex].getOrder());
				if (j >= 0 && j < groupItems.length) {
					expandableList.setSelectedGroup(j);
					expandableList.expandGroup(j);
				}
			}
		} else if (MyApp.config.selectedLine >= 0
				&& MyApp.config.selectedLine < MyApp.config.items.length) {
			int groupIndex = StockClient
					.indexOfItem(groupItems,
							MyApp.config.items[MyApp.config.selectedLine]
									.getOrder());
			if (groupIndex >= 0 && groupIndex < groupItems.length) {
				expandableList.setSelectedGroup(groupIndex);
				expandableList.expandGroup(groupIndex);
			}
		}
		expandableList.setOnChildClickListener(new ChildClickListener(this));
		expandableList.setOnItemLongClickListener(new ItemLongClickListener(this));
		expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
		expandableList.setOnGroupCollapseListener(new GroupCollapseListener(this));
	}

	/**
	 * Also stores the chosen column array in groupItems. Low-column states map to ids 36 to -1, 33
	 * to -2, 37 to -3 and 38 to -4, and any other state falls back to -2. States 34 and 35 use
	 * item ids 1 and 2.
	 */
	public final List buildGroupData() {
		ArrayList list = new ArrayList();
		if (returnState != 34 && 
				returnState != 35) {
			int groupId = -2;
			if (returnState == 36) {
				groupId = -1;
			} else if (returnState == 33) {
				groupId = -2;
			} else if (returnState == 37) {
				groupId = -3;
			} else if (returnState == 38) {
				groupId = -4;
			}
			groupItems = MyApp.config.getLowItemsById(groupId);
			if (groupItems != null && groupItems.length > 0) {
				for (int j = 0; j < groupItems.length; j++) {
					HashMap map = new HashMap();
					// Only state 33 prefixes each column name with a fixed label.
					if (returnState == 33) {
						map.put("name", "自选股" + groupItems[j].getName()
								);
					} else {
						map.put("name", groupItems[j].getName());
					}
					map.put("item",
							Integer.valueOf(R.drawable.icon_infomain));
					list.add(map);
				}
				return list;
			} else {
				return list;
			}
		} else {
			int j;
			if (returnState == 34) {
				j = 1;
			} else {
				j = 2;
			}
			groupItems = MyApp.config.getItemsById(j);
			if (groupItems != null && groupItems.length > 0) {
				for (int k = 0; k < groupItems.length; k++) {
					HashMap map = new HashMap();
					map.put("name", groupItems[k].getName());
					map.put("item",
							Integer.valueOf(R.drawable.icon_infomain));
					list.add(map);
				}
				return list;
			} else {
				return list;
			}
		}
	}

	/**
	 * Produces one child list per group so indexes line up with buildGroupData's rows. Only the
	 * group matching the current selection gets articles, at most the first five lines, and every
	 * other group gets an empty list. The result is empty when groupItems is null or empty, or for
	 * a state outside 33 to 38.
	 */
	public final List buildChildData() {
		ArrayList list = new ArrayList();
		if (returnState != 34 && 
				returnState != 35) {
			if ((returnState == 36 || 
					returnState == 33 || 
					returnState == 37 || 
					returnState == 38)
					&& groupItems != null && groupItems.length > 0) {
				for (int i = 0; i < groupItems.length; i++) {
					ArrayList children = new ArrayList();
					int j = -2;
					if (returnState == 36) {
						j = -1;
					} else if (returnState == 33) {
						j = -2;
					} else if (returnState == 37) {
						j = -3;
					} else if (returnState == 38) {
						j = -4;
					}
					// Maps group position i to its index in lowItems so it can be compared with
					// selectedLowIndex.
					int k = MyApp.config.lowIndexOfKey(j, i);
					if (MyApp.config.selectedLowIndex >= 0
							&& MyApp.config.selectedLowIndex < MyApp.config.lowItems.length
							&& MyApp.config.selectedLowIndex == k
							&& MyApp.config.lines != null
							&& MyApp.config.lines.length > 0) {
						for (int i1 = 0; i1 < MyApp.config.lines.length; i1++) {
							// Caps the preview at five articles, e.g. 12 lines give 5 children.
							if (i1 >= 5) {
								break;
							}
							HashMap map = new HashMap();
							map.put("title",
									MyApp.config.lines[i1].getName());
							// the order value packs month, day, hour and minute as MMDDhhmm
							int l = MyApp.config.lines[i1].getOrder();
							// Worked example: 3051405 yields month 3, day 5, hour 14 and minute 5,
							// giving 3月5日 14:05. Minutes under 10 take the ":0" separator, while
							// the month and day are not zero-padded.
							String date = (new StringBuilder(String.valueOf(l
									/ 0xf4240))).append("月").append(l / 10000 % 100)
									.append("日 ").append(l / 100 % 100).append(
											l % 100 >= 10 ? ":" : ":0").append(l % 100)
									.toString();
							map.put("date", date);
							map.put("item",
									Integer.valueOf(R.drawable.icon_infomain));
							children.add(map);
						}

					}
					list.add(children);
				}

			}
		} else if (groupItems != null && groupItems.length > 0) {
			for (int k = 0; k < groupItems.length; k++) {
				ArrayList children = new ArrayList();
				int type;
				if (returnState == 34) {
					type = 1;
				} else {
					type = 2;
				}
				// Same matching for 34 and 35, using item type 1 or 2 and selectedLine instead of
				// selectedLowIndex. Dates come from SystemUtils.formatCompactTime rather than the
				// inline format.
				int itemIndex = MyApp.config.indexOfItemByKey(type, k);
				if (MyApp.config.selectedLine >= 0
						&& MyApp.config.selectedLine < MyApp.config.items.length
						&& MyApp.config.selectedLine == itemIndex
						&& MyApp.config.lines != null
						&& MyApp.config.lines.length > 0) {
					for (int j1 = 0; j1 < MyApp.config.lines.length; j1++) {
						if (j1 >= 5) {
							break;
						}
						HashMap map = new HashMap();
						map.put("title",
								MyApp.config.lines[j1].getName());
						String date = SystemUtils.formatCompactTime(MyApp.config.lines[j1]
								.getOrder());
						map.put("date", date);
						map.put("item",
								Integer.valueOf(R.drawable.icon_infomain));
						children.add(map);
					}

				}
				list.add(children);
			}

		}
		return list;
	}

	/**
	 * Binds each news row's title, date and icon into the newsheader layout; a row tap goes to
	 * ItemClickListener.
	 */
	public final void setupSimpleList() {
		String from[] = new String[3];
		from[0] = "title";
		from[1] = "date";
		from[2] = "item";
		int to[] = new int[3];
		to[0] = R.id.txt_title;
		to[1] = R.id.txt_date;
		to[2] = R.id.icon_article;
		SimpleAdapter adapter = new SimpleAdapter(this, dataList,
				R.layout.newsheader, from, to);
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.highlight_left2);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * Skips the fetch when offline or while MyApp.config.connecting is set, so only one load runs at
	 * a time.
	 */
	static void resetInfoMainState(InfoMain main) {
		// Static helper for code that holds the screen; it changes only the loading flag.
		main.loading = false;
	}

	/**
	 * Rebuilds the rows once the pending column has been selected.
	 */
	final void loadColumnNews() {
		pendingColumnId = -1;
		// buildGroupData must run first, because it sets groupItems, which buildChildData reads.
		dataList = buildGroupData();
		childData = buildChildData();
	}

	public final void fetchColumns() {
		// Does nothing when offline or while MyApp.config.connecting is set. Unlike
		// InfoContent.loadContent, it does not raise the flag itself.
		if (checkNetwork(this, true) && !MyApp.config.connecting) {
			showProgress();
			Thread thread = new Thread(new LoadDataRunnable(this));
			thread.start();
		}
	}

	public final void fetchNews() {
		// Same guard as fetchColumns, with RefreshDataRunnable as the background task.
		if (checkNetwork(this, true) && !MyApp.config.connecting) {
			showProgress();
			Thread thread = new Thread(new RefreshDataRunnable(this));
			thread.start();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infomain);
		readScreenMetrics();
		loadingMessage = getResources().getString(R.string.loading);
		container = (LinearLayout) findViewById(R.id.info_container);
		subTabBar = (LinearLayout) findViewById(R.id.info_sub_bars);
		expandableList = (ExpandableListView) findViewById(R.id.expandablelist);
		// The flat list is created in code, and showList attaches it to the container only for
		// states 31 and 32.
		listView = new ListView(this);
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		listView.setScrollingCacheEnabled(false);
		listView.setFadingEdgeLength(0);
		// The divider bitmap is read from a raw resource. The stream is closed once the drawable
		// is built, and a failure to close is ignored.
		InputStream dotStream = getResources().openRawResource(R.drawable.dot);
		BitmapDrawable divider = new BitmapDrawable(dotStream);
		try {
			dotStream.close();
		} catch (IOException e) {
		}
		listView.setDivider(divider);
		listView.setDividerHeight(2);
		// The load-more footer is added here, before showList sets any adapter on listView.
		footer = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.loadmorebutton, null);
		loadMoreLayout = (LinearLayout) footer.findViewById(R.id.btn_loadmore);
		loadMoreLayout.setOnClickListener(new InfoMainRefreshListener(this));
		TextView loadMoreText = (TextView) footer.findViewById(R.id.text_loadmore);
		loadMoreText.setText("点击加载更多");
		listView.addFooterView(footer);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("returnstate")) {
				returnState = extras.getInt("returnstate");
			}
			if (extras.containsKey("info_columnid")) {
				try {
					// Failures of initAll are swallowed so the screen still opens; the user
					// session is then restored from the userconfig preferences.
					MyApp.getInstance().initAll();
				} catch (Exception exception) {
				}
				PreferenceStore prefs = new PreferenceStore(this,
						"userconfig");
				MyApp.userSession.userId = prefs.getInt("userid");
				MyApp.userSession.username = prefs.getStringOrEmpty("username");
				MyApp.userSession.authToken = prefs.getStringOrEmpty("auth");
				pendingColumnId = extras.getInt("info_columnid");
				// When the requested column differs from the selected one, the cached articles and
				// details are dropped so that column's lines are fetched. For example,
				// selectedLine 2 and a column found at index 5 clears lines and calls fetchNews.
				if (pendingColumnId != -1 && MyApp.config.items != null) {
					int columnIndex = MyApp.config
							.indexOfItemId(pendingColumnId);
					if (MyApp.config.selectedLine != columnIndex) {
						MyApp.config.lineFlag = false;
						MyApp.config.lines = null;
						MyApp.config.lineText = null;
						MyApp.config.lineName = null;
						MyApp.config.lineSymbol = null;
						MyApp.config.lineMarket = null;
					}
					MyApp.config.selectedLine = columnIndex;
					if (MyApp.config.lines == null) {
						fetchNews();
					}
					// When items is null the id stays pending; loadColumnNews resets it later.
					pendingColumnId = -1;
				}
			}
		}
		// showList runs before the tab buttons are looked up. updateTabStyles is called only after
		// all eight tabs are assigned, because it dereferences each of them.
		showList();
		((Button) findViewById(R.id.btn_search))
				.setOnClickListener(new OpenFindNewsListener(this));
		((Button) findViewById(R.id.info_reset_button)).setOnClickListener(
				new ClearListClickListener(this));
		firstTab = (Button) findViewById(R.id.info_btn_0);
		firstTab.setOnClickListener(new InfoMainSubscribeListener(this));
		secondTab = (Button) findViewById(R.id.info_btn_1);
		secondTab.setOnClickListener(new InfoMainSubscribeClick(this));
		thirdTab = (Button) findViewById(R.id.info_btn_2);
		thirdTab.setOnClickListener(new InfoMainRefreshClickListener(this));
		fourthTab = (Button) findViewById(R.id.info_btn_3);
		fourthTab.setOnClickListener(new InfoMainRefreshClick(this));
		fifthTab = (Button) findViewById(R.id.info_sub_btn_0);
		fifthTab.setOnClickListener(new InfoMainResetListener(this));
		sixthTab = (Button) findViewById(R.id.info_sub_btn_1);
		sixthTab.setOnClickListener(new StateThirtyEightClickListener(this));
		seventhTab = (Button) findViewById(R.id.info_sub_btn_2);
		seventhTab.setOnClickListener(new StateThirtyFourClickListener(this));
		eighthTab = (Button) findViewById(R.id.info_sub_btn_3);
		eighthTab.setOnClickListener(new StateThirtyFiveClickListener(this));
		Button button = (Button) findViewById(R.id.btn_col1);
		button.setBackgroundResource(R.drawable.btn_bg_normal);
		button.setOnClickListener(new AskQuestionClickListener(this));
		Button button1 = (Button) findViewById(R.id.btn_col2);
		button1.setBackgroundResource(R.drawable.btn_bg_normal);
		button1.setOnClickListener(new InfoMainStockClickListener(this));
		Button button2 = (Button) findViewById(R.id.btn_col3);
		button2.setBackgroundResource(R.drawable.btn_bg_normal);
		button2.setOnClickListener(new InfoMainWenguClickListener(this));
		Button button3 = (Button) findViewById(R.id.btn_col4);
		button3.setBackgroundResource(R.drawable.btn_bg_normal);
		button3.setOnClickListener(new RankClickListener(this));
		Button button4 = (Button) findViewById(R.id.btn_col5);
		button4.setBackgroundResource(R.drawable.focusbutton);
		button4.setTextColor(getResources().getColorStateList(R.color.quote_text_color_sel));
		button4.setOnClickListener(new EmptyClickListener(this));
		updateTabStyles();
		EditText questionEdit = (EditText) findViewById(R.id.question_edit);
		InputFilter filters[] = new InputFilter[1];
		// Questions are limited to 140 characters. TYPE_NULL stops the keyboard from opening, so a
		// tap goes to the click listener instead.
		filters[0] = new android.text.InputFilter.LengthFilter(140);
		questionEdit.setFilters(filters);
		questionEdit.setInputType(InputType.TYPE_NULL);
		questionEdit.setOnClickListener(new AskQuestionButtonListener(this));
		((Button) findViewById(R.id.header_back_button)).setOnClickListener(
				new BackKeyClickListener(this));
		((Button) findViewById(R.id.header_more_button)).setOnClickListener(
				new InfoMainMoreClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and opens StockMain whatever returnState holds, and false is
		// returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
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
