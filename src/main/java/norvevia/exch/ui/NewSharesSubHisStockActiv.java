/*
 * Shows a table of past new share issues. onCreate builds a title bar with a right-hand button and
 * an eight-column header, then starts NewSharesSubmitThread and applies the skin. Results come
 * back through the ResultCallback methods: onResult turns an IpoQuery reply into an HVListAdapter
 * over its records and field names, and onKeyedResult reports errors. The right-hand button opens
 * NewSharesSubQueryActiv in its newStock mode. The static instance, set in onCreate, is the
 * context used by the adapter, the intent, the click listener and error toasts.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.norvevia.account.AppSettings;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.adapter.HVListAdapter;
import norvevia.exch.request.IpoQuery;
import norvevia.myview.HVListView;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * 历史新股列表
 */
public class NewSharesSubHisStockActiv extends MainActivity implements
		View.OnClickListener, ResultCallback

{

	/**
	 * Assigned in onCreate; onResult, onClick and onKeyedResult read it, so those calls rely on
	 * onCreate having run first.
	 */
	private static NewSharesSubHisStockActiv instance;

	private Button button;
	private HVListView listView;
	private HVListAdapter adapter;
	private MTTitleRLayout titleLayout;
	private List records;
	private String[] labels;
	private DialogHelper helper;

	Handler handler = new NewSharesHisStockHandler(this);

	/**
	 * Nine cell ids handed with the row layout to HVListAdapter in onResult; they are built during
	 * field initialization, before onCreate runs.
	 */
	private int[] itemIds = new int[]
	{ getResourceId("xct_lthj_items", "id"), getResourceId("xct_lthj_items1", "id"), getResourceId("xct_lthj_items2", "id"),getResourceId("xct_lthj_items3", "id"),
			getResourceId("xct_lthj_items4", "id"), getResourceId("xct_lthj_items5", "id"), getResourceId("xct_lthj_items6", "id"), getResourceId("xct_lthj_items7", "id"),
					getResourceId("xct_lthj_items8", "id")};



	/**
	 * Applies skin drawables to the title bar background and the right-hand button. onCreate calls
	 * it last, after both views are assigned, because before that point they are still null.
	 */
	@Override
	public final void initialize(Context skinContext) {
		applySkinStyle(skinContext, titleLayout, "xct_lthj_skin_draw_title_back", "drawable",
				0);
		applySkinStyle(skinContext, button, "xct_lthj_skin_button", "drawable", 0);
	}
	
	
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage result) {
		// Messages containing "408" open the network error dialog; any other message is shown as a toast.
		if (errorMessage.contains("408")) {
			helper.showNetworkErrorDialog(errorMessage, null);
		} else {
			DialogHelper.showToast(NewSharesSubHisStockActiv.instance, errorMessage);
		}

	}

	/**
	 * Only a non-null IpoQuery result is used, and any other type is ignored. Each accepted result
	 * replaces records, labels and the adapter, so the table shows the most recent reply.
	 * Exceptions thrown here are printed and otherwise swallowed.
	 */
	@Override
	public final void onResult(BaseMessage result) {
		try {
			if (result != null) {
				if (result instanceof IpoQuery) {
					IpoQuery o = (IpoQuery) result;
					records = o.records;
					labels = o.fieldNames;
					adapter = new HVListAdapter(instance, listView, records,
							getResourceId("xct_lthj_newsharesub_queryhisstock_item", "layout"),
							labels, itemIds);
					listView.setAdapter(adapter);



				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * The right-hand title button ('最新') opens the query screen with key 'newStock', which selects
	 * the branch of NewSharesSubQueryActiv.onCreate that builds the new-share list.
	 */
	@Override
	public void onClick(View v) {

		if (v == button) {

			Intent intent = new Intent();
			intent.setClass(instance, NewSharesSubQueryActiv.class);
			intent.putExtra("key", "newStock");
			startActivity(intent);


		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_newsharesub_queryhisstock_portrait", "layout"));
		// Set before any view work, so the click listener registered below and later callbacks
		// find this activity.
		instance = this;
		this.helper = new DialogHelper(this);
		titleLayout = (MTTitleRLayout) this.findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("历史新股");

		titleLayout.showRightButton();
		button = titleLayout.getRightButton();
		button.setOnClickListener(instance);
		button.setText("最新");

		// Each header column gets a quarter of the screen width by integer division. For a
		// 1080-pixel screen that is 270 pixels, so the eight labelled columns together span 2160
		// pixels, twice the screen width.
		int tcwidth = AppSettings.getInstance().screenWidth / 4;
		listView = (HVListView) findViewById(getResourceId("xct_lthj_MyListView", "id"));
		listView.setHeaderLayout((LinearLayout) findViewById(getResourceId("xct_lthj_listView_addHead", "id")));

		TextView items = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items", "id"));
		items.setWidth(tcwidth);
		items.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));
		items.setText("名称代码");


		TextView items2 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items2", "id"));
		items2.setWidth(tcwidth);
		items2.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));
		items2.setText("发行价格(元)");


		TextView items3 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items3", "id"));
		items3.setWidth(tcwidth);
		items3.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));
		items3.setText("首日开盘价(元)");


		TextView items4 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items4", "id"));
		items4.setWidth(tcwidth);
		items4.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));
		items4.setText("首日收盘价(元)");


		TextView items5 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items5", "id"));
		items5.setWidth(tcwidth);
		items5.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));
		items5.setText("申购代码");


		TextView items6 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items6", "id"));
		items6.setWidth(tcwidth);
		items6.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));
		items6.setText("中签率(%)");


		TextView items7 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items7", "id"));
		items7.setWidth(tcwidth);
		items7.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));
		items7.setText("申购日期");


		TextView items8 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items8", "id"));
		items8.setWidth(tcwidth);
		items8.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));
		items8.setText("上市日期");


		listView.getHeaderLayout().setBackgroundColor(Color.parseColor("#4e4e4e"));

		new NewSharesSubmitThread(this).start();
		initialize(SkinManager.getInstance().getSkinContext());

	}

	/**
	 * Back finishes the activity and Home goes to the superclass. Every key, including those two,
	 * is reported as handled by returning true, so other keys do nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		case KeyEvent.KEYCODE_HOME:
			super.onKeyDown(keyCode, msg);
			break;

		default:
			break;

		}
		return true;
	}

}
