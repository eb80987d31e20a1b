/*
 * Shows the installed skins as a pickable theme list, marking the one whose package matches the
 * current skin context. onResume looks up the title and list views, sets the item click listener,
 * then asks SkinManager to load skins. initialize reads both views, so it can only work after
 * onResume has found them. Each row is a map of name, checked flag and package name handed to
 * MapListAdapter2.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvevia.adapter.MapListAdapter2;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinInfo;
import norvevia.skin.SkinManager;

public class ThemeChangeActiv extends MainActivity {

	private MTTitleRLayout titleLayout;
	private ListView themeList;

	/**
	 * Keys of each row map; to holds view ids for the first two.
	 */
	String[] from = { "name", "isChecked", "pName" };
	private int[] to = {
			getResourceId("xct_lthj_whiteTheme", "id"),
			getResourceId("xct_lthj_whiteThemeRa", "id") };

	@Override
	public final void initialize(Context context) {
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back",
				"drawable", 0);

		List<SkinInfo> skinList = SkinManager.getInstance().getSkins();
		String current = SkinManager.getInstance().getSkinContext()
				.getPackageName();
		int size = skinList.size();
		List data = new ArrayList();
		for (int i = 0; i < size; i++) {
			Map map = new HashMap();
			map.put(from[0], skinList.get(i).getName());

			// Package names are compared ignoring case; with skins A and B where the current
			// context has B's package, the rows get isChecked "false" then "true".
			if (current.equalsIgnoreCase(skinList.get(i).getPackageInfo()
					.packageName)) {
				map.put(from[1], "true");

			} else {
				map.put(from[1], "false");
			}
			map.put(from[2], skinList.get(i).getPackageInfo().packageName);
			data.add(map);
		}
		// 如果皮肤资源包只有一个，就添加一个黑色主题
		if (size == 1) {
			// A lone skin gets a second row, a black theme, with an empty package name and never
			// marked as checked.
			Map map = new HashMap();
			map.put(from[0], "黑色主题");
			map.put(from[1], "false");

			map.put(from[2], "");
			data.add(map);
		}
		MapListAdapter2 adapater = new MapListAdapter2(this,
				data, getResourceId("xct_lthj_layout_theme_item", "layout"),
				from, to);
		themeList.setAdapter(adapater);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉窗口的标题，一定要在setContentView()之前调用
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_themechange_portrait", "layout"));

	}

	@Override
	protected void onResume() {
		super.onResume();

		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("主题切换");

		themeList = (ListView) findViewById(getResourceId("xct_lthj_theme_lview", "id"));
		themeList.setOnItemClickListener(new ThemeItemClickListener(this));

		// Called last, so the title and list views are already set when skins load.
		SkinManager.getInstance().loadSkins(this);

	}
}
