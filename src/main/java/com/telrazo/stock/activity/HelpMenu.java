/*
 * Lists four fixed help entries in a ListView through an AlternatingRowAdapter and sends row
 * clicks to HelpMenuItemClickListener; the back button and back key lead to More.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.telrazo.stock.R;
import com.telrazo.stock.base.AlternatingRowAdapter;
import com.telrazo.stock.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpMenu extends BaseActivity
{

	private List menuItems;
	private ListView menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.helpmenu);
		readScreenMetrics();

		menuList = ((ListView) findViewById(R.id.HelpMenuList));
		menuItems = new ArrayList();
		// Each key binds to the view id at the same index, so icon, title, info and img fill
		// help_icon, help_title, help_info and help_img.
		String idName[] = { "icon", "title", "info", "img" };
		int idLayout[] = { R.id.help_icon, R.id.help_title, R.id.help_info,
				R.id.help_img };
		List items = new ArrayList();

		// Rows are added in a fixed order, and that order is the position the list passes to its
		// item click listener. Every row ends with the same arrow icon.
		Map item0 = new HashMap();
		item0.put(idName[0], R.drawable.icon_help);
		item0.put(idName[1], "\u5e2e\u52a9");
		item0.put(idName[2], "\u67e5\u770b\u5e2e\u52a9");
		item0.put(idName[3], R.drawable.arrow_small);
		items.add(item0);

		Map item1 = new HashMap();
		item1.put(idName[0], R.drawable.icon_about);
		item1.put(idName[1], "\u5173\u4e8e");
		item1.put(idName[2], "\u67e5\u770b\u5173\u4e8e");
		item1.put(idName[3], R.drawable.arrow_small);
		items.add(item1);

		Map item2 = new HashMap();
		item2.put(idName[0], R.drawable.icon_intro);
		item2.put(idName[1], "\u65b0\u624b\u6307\u5f15");
		item2.put(idName[2], "\u67e5\u770b\u6307\u5f15\u56fe\u89e3");
		item2.put(idName[3], R.drawable.arrow_small);
		items.add(item2);

		Map item3 = new HashMap();
		item3.put(idName[0], R.drawable.dangerous);
		item3.put(idName[1], "\u514d\u8d23\u58f0\u660e");
		item3.put(idName[2], "\u67e5\u770b\u514d\u8d23\u58f0\u660e");
		item3.put(idName[3], R.drawable.arrow_small);
		items.add(item3);

		menuItems = items;

		// The morelistitem row layout must contain the four view ids in idLayout.
		AlternatingRowAdapter notes = new AlternatingRowAdapter(this, menuItems,
				R.layout.morelistitem, idName, idLayout);
		menuList.setAdapter(notes);
		menuList.setSelector(R.drawable.list_selector);
		menuList.setOnItemClickListener(new HelpMenuItemClickListener(this));

		((Button) findViewById(R.id.BackBtn))
				.setOnClickListener(new HelpMenuBackKeyClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back finishes this screen and then starts More. False is returned whether or not the
			// key was back.
			HelpMenu.this.finish();
			startActivityBackward(this, More.class);
			return false;
		}
		return false;
	}
}
