/*
 * Binds ten clickable rows inside this LinearLayout, each with a name, price and count TextView,
 * and turns a tap on a row into a price entry. onFinishInflate looks up every child by resource
 * name and registers this view as the click listener of each row container. onClick then copies
 * the tapped row's price text into priceInput and asks the hosting activity, reached through the
 * construction Context, to recompute or refresh. Nothing happens on a click unless priceInput is
 * set, and the host callback runs only when that Context is an MT_OrderSendActiv or an
 * EntrustActiv.
 */
package norvevia.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import norvevia.exch.ui.EntrustActiv;
import norvevia.exch.ui.MT_OrderSendActiv;
import norvevia.skin.MainActivity;

/**
 * Acts as its own OnClickListener, so one onClick tells the ten rows apart by comparing the
 * clicked view with each stored row container.
 */
public class MT_OrderSendItems extends LinearLayout implements View.OnClickListener{

	/**
	 * Row 1: itemLayout1 is the click target that onClick compares against, and itemPrice1 holds
	 * the text copied into priceInput; rows 2 to 10 repeat the same four-field pattern with
	 * matching suffixes.
	 */
	private TextView itemName1;
	private TextView itemPrice1;
	private TextView itemNum1;
	private LinearLayout itemLayout1;
	
	private TextView itemName2;
	private TextView itemPrice2;
	private TextView itemNum2;
	private LinearLayout itemLayout2;
	
	private TextView itemName3;
	private TextView itemPrice3;
	private TextView itemNum3;
	private LinearLayout itemLayout3;
	
	private TextView itemName4;
	private TextView itemPrice4;
	private TextView itemNum4;
	private LinearLayout itemLayout4;
	
	private TextView itemName5;
	private TextView itemPrice5;
	private TextView itemNum5;
	private LinearLayout itemLayout5;
	
	private TextView itemName6;
	private TextView itemPrice6;
	private TextView itemNum6;
	private LinearLayout itemLayout6;
	
	private TextView itemName7;
	private TextView itemPrice7;
	private TextView itemNum7;
	
	private LinearLayout itemLayout7;
	
	private TextView itemName8;
	private TextView itemPrice8;
	private TextView itemNum8;
	
	private LinearLayout itemLayout8;
	
	private TextView itemName9;
	private TextView itemPrice9;
	private TextView itemNum9;
	
	private LinearLayout itemLayout9;
	
	private TextView itemName10;
	private TextView itemPrice10;
	private TextView itemNum10;
	
	private LinearLayout itemLayout10;
	
	
	
	private TextView itemsLabel;
	private TextView itemsLabel1;
	
	/**
	 * Kept from the constructor so onClick can test whether the host is an MT_OrderSendActiv or an
	 * EntrustActiv and call back into it.
	 */
	private Context context;
	
	/**
	 * Destination for a tapped row's price; while it is null, onClick does nothing at all, neither
	 * copying text nor calling the host.
	 */
	private EditText priceInput;
	
	
	/**
	 * Only stores the Context; the child views do not exist yet and are bound later in
	 * onFinishInflate.
	 */
	public MT_OrderSendItems(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	

	
	/**
	 * Matches v by identity against itemLayout1 through itemLayout10 in order and copies that
	 * row's price text; for example, a tap on the fourth row puts itemPrice4's current text into
	 * priceInput.
	 */
	@Override
	public void onClick(View v) {
		if(priceInput != null) {
			if(v == itemLayout1) {
				priceInput.setText(itemPrice1.getText());
			}else if(v == itemLayout2) {
				priceInput.setText(itemPrice2.getText());
			}else if(v == itemLayout3) {
				priceInput.setText(itemPrice3.getText());
			}else if(v == itemLayout4) {
				priceInput.setText(itemPrice4.getText());
			}else if(v == itemLayout5) {
				priceInput.setText(itemPrice5.getText());
			}else if(v == itemLayout6) {
				priceInput.setText(itemPrice6.getText());
			}else if(v == itemLayout7) {
				priceInput.setText(itemPrice7.getText());
			}else if(v == itemLayout8) {
				priceInput.setText(itemPrice8.getText());
			}else if(v == itemLayout9) {
				priceInput.setText(itemPrice9.getText());
			}else if(v == itemLayout10) {
				priceInput.setText(itemPrice10.getText());
			}
			// Runs after the price has been written, and also for a click on a view that matches
			// no row, so the host is told whenever priceInput is set: an MT_OrderSendActiv gets
			// queryMaxAmount, an EntrustActiv gets onRefreshRequest, and any other host gets no
			// call.
			if(context instanceof MT_OrderSendActiv) {
				((MT_OrderSendActiv)context).queryMaxAmount();
			}else if(context instanceof EntrustActiv){
				((EntrustActiv)context).onRefreshRequest();
			}
		}
	}
	
	/**
	 * Runs once the XML children are attached, the earliest point findViewById can find them, so
	 * every view field is null until this has run.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Each id is resolved from its name at run time through MainActivity.getResourceId; row 1
		// uses the unsuffixed names and rows 2 to 10 append their row number.
		this.itemLayout1 = (LinearLayout)this.findViewById(MainActivity.getResourceId("xct_lthj_listView_item_back", "id"));
		this.itemName1 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_name", "id"));
		this.itemPrice1 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_price", "id"));
		this.itemNum1 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_num", "id"));
		
		this.itemLayout2 = (LinearLayout)this.findViewById(MainActivity.getResourceId("xct_lthj_listView_item_back2", "id"));
		this.itemName2 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_name2", "id"));
		this.itemPrice2 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_price2", "id"));
		this.itemNum2 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_num2", "id"));
		
		this.itemLayout3 = (LinearLayout)this.findViewById(MainActivity.getResourceId("xct_lthj_listView_item_back3", "id"));
		this.itemName3 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_name3", "id"));
		this.itemPrice3 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_price3", "id"));
		this.itemNum3 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_num3", "id"));
		
		this.itemLayout4 = (LinearLayout)this.findViewById(MainActivity.getResourceId("xct_lthj_listView_item_back4", "id"));
		this.itemName4 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_name4", "id"));
		this.itemPrice4 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_price4", "id"));
		this.itemNum4 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_num4", "id"));
		
		this.itemLayout5 = (LinearLayout)this.findViewById(MainActivity.getResourceId("xct_lthj_listView_item_back5", "id"));
		this.itemName5 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_name5", "id"));
		this.itemPrice5 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_price5", "id"));
		this.itemNum5 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_num5", "id"));
		
		this.itemLayout6 = (LinearLayout)this.findViewById(MainActivity.getResourceId("xct_lthj_listView_item_back6", "id"));
		this.itemName6 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_name6", "id"));
		this.itemPrice6 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_price6", "id"));
		this.itemNum6 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_num6", "id"));
		
		
		this.itemLayout7 = (LinearLayout)this.findViewById(MainActivity.getResourceId("xct_lthj_listView_item_back7", "id"));
		this.itemName7 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_name7", "id"));
		this.itemPrice7 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_price7", "id"));
		this.itemNum7 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_num7", "id"));
		
		
		this.itemLayout8 = (LinearLayout)this.findViewById(MainActivity.getResourceId("xct_lthj_listView_item_back8", "id"));
		this.itemName8 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_name8", "id"));
		this.itemPrice8 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_price8", "id"));
		this.itemNum8 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_num8", "id"));
		
		this.itemLayout9 = (LinearLayout)this.findViewById(MainActivity.getResourceId("xct_lthj_listView_item_back9", "id"));
		this.itemName9 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_name9", "id"));
		this.itemPrice9 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_price9", "id"));
		this.itemNum9 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_num9", "id"));
		
		this.itemLayout10 = (LinearLayout)this.findViewById(MainActivity.getResourceId("xct_lthj_listView_item_back10", "id"));
		this.itemName10 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_name10", "id"));
		this.itemPrice10 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_price10", "id"));
		this.itemNum10 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_num10", "id"));
		
		this.itemsLabel = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_items", "id"));
		this.itemsLabel1 = (TextView)this.findViewById(MainActivity.getResourceId("xct_lthj_items1", "id"));
		
		// All ten row containers must be present in the inflated layout: a missing one leaves its
		// field null and this call would throw a NullPointerException.
		this.itemLayout1.setOnClickListener(this);
		this.itemLayout2.setOnClickListener(this);
		this.itemLayout3.setOnClickListener(this);
		this.itemLayout4.setOnClickListener(this);
		this.itemLayout5.setOnClickListener(this);
		this.itemLayout6.setOnClickListener(this);
		this.itemLayout7.setOnClickListener(this);
		this.itemLayout8.setOnClickListener(this);
		this.itemLayout9.setOnClickListener(this);
		this.itemLayout10.setOnClickListener(this);
	}
	
}
