/*
 * Shows a list of strings in a PopupWindow beneath an anchor view. The constructor inflates the
 * stock_menu layout, fixes the list width to the widest item, and attaches a StockDropdownAdapter
 * and a StockDropdownItemClickListener that read this object's private state through its
 * package-level static accessors. A caller sets a SearchTextReceiver to receive the chosen string,
 * and may call setItems before show, which refreshes the adapter so the new list appears.
 */
package com.telrazo.stock.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telrazo.stock.R;
import com.telrazo.stock.util.SystemUtils;

import java.util.ArrayList;

public final class StockDropdown {
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private View contentView = null;
	private PopupWindow popupWindow = null;
	private ListView listView = null; // 列表
	/**
	 * Stays as this empty list when the constructor receives null.
	 */
	private ArrayList items = new ArrayList(); // 列表项
	private StockDropdownAdapter adapter;
	private SearchTextReceiver listener = null;
	
	/**
	 * Measured only in init, from the items present at construction; a later setItems leaves it
	 * unchanged.
	 */
	private int listWidth = 0; // 显示弹出窗口的文本宽度
	
	/**
	 * The adapter compares each row's position with this value; reset puts it back to -1.
	 */
	private int selectedIndex = -1; // 默认没有选项, 默认颜色
	
	public StockDropdown(Context context, ArrayList items) {
		super();
		
		if (items != null) {
			this.items = items;
		}
		
		init(context);
	}

	public static SearchTextReceiver getListener(StockDropdown dropdown) {
		return dropdown.listener;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		contentView = inflater.inflate(R.layout.stock_menu, null);
		
		// 初始化 ListView
		listView = (ListView) contentView.findViewById(R.id.listView1);

		// Takes the largest measured text width: items of widths 90, 150 and 110 give listWidth
		// 150.
		for (int i = 0; i < items.size(); i++) {
			if (listWidth < SystemUtils.getTextWidth((String) items.get(i))) {
				listWidth = SystemUtils.getTextWidth((String) items.get(i));
			}
		}
		
		listView.setLayoutParams(new LinearLayout.LayoutParams(listWidth, WindowManager.LayoutParams.WRAP_CONTENT));

		adapter = new StockDropdownAdapter(this);
		
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new StockDropdownItemClickListener(this));
		
		// 创建 MenuPopWindow 指向新创建的布局文件
		popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// 设置其他属性
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		
		popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.holo_blue_bright_border_tiny));
	}

	static PopupWindow getPopup(StockDropdown dropdown) {
		return dropdown.popupWindow;
	}

	static LayoutInflater getInflater(StockDropdown dropdown) {
		return dropdown.inflater;
	}
	
	static ArrayList getItems(StockDropdown dropdown) {
		return dropdown.items;
	}
	
	static int getSelectedIndex(StockDropdown dropdown) {
		return dropdown.selectedIndex;
	}
	
	public final void reset() {
		selectedIndex = -1;
	}
	
	public final void setListWidth(int width) {
		if (listView != null) {
			// A width below listWidth is ignored: with listWidth 150, setListWidth(100) does
			// nothing, so items are not clipped below their measured width.
			if (width >= listWidth) {
				listView.setLayoutParams(new LinearLayout.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	/**
	 * 让MenuPopWindow在指定控件下方显示
	 * 
	 * @param view
	 */
	public final void show(View view) {
		if (adapter != null) {
			// Required because setItems only replaces the reference the adapter reads; refreshing
			// here shows the current list.
			adapter.notifyDataSetChanged();
		}
		popupWindow.showAsDropDown(view, 0, 0);
	}

	public final void setListener(SearchTextReceiver listener) {
		this.listener = listener;
	}
	
	public final void setItems(ArrayList items) {
		this.items = items;
	}

	public final void updateBackground() {
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holo_blue_bright_border_tiny));
	}

}
