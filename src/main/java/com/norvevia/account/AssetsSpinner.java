/*
 * Shows one entry from a list of maps inside a parent view and lets the user pick another from a
 * popup list. setData stores the list and binds entry 0 into an item view that is inflated once
 * and added to the parent. A click on the parent, when there is more than one entry, builds a list
 * adapter, adds up the row heights and shows a PopupWindow below the parent. Picking a row stores
 * its index in a static field, closes the popup, rebinds that entry and sends an empty message to
 * an optional Handler. The style holder's styles are applied to the item view, the parent and the
 * dropdown list.
 */
package com.norvevia.account;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import norvevia.adapter.StockListAdapter;
import norvevia.exch.ui.MyAssetsActivity;
import norvevia.skin.MainActivity;

/** 
 * 可换肤的下拉选择控件
 *
 */
public final class AssetsSpinner implements View.OnClickListener, AdapterView.OnItemClickListener
{	private ThemeStyleHolder styler = new ThemeStyleHolder();
	private LayoutInflater inflater;
	private ViewGroup parent;
	private Context context;
	private int dropDownHeight;
	private PopupWindow dropDown;
	private View dropDownView;
	/**
	 * List of Map entries; in the item view, each entry shows its value under fromKeys[0].
	 */
	private List data;
	private String[] fromKeys;
	private int[] toIds;
	private int adapterLayoutId;
	private boolean matchLayoutParams = true;
	/**
	 * Null until the first inflateItem call, then reused for every later binding.
	 */
	private View itemView;
	private int itemLayoutId;
	private int dropDownLayoutId;
	private String selectedText;
	private Handler selectionHandler;
	/**
	 * Static, so it is shared by all instances; it changes only on a dropdown pick and is not
	 * reset by setData.
	 */
	public static int selectedPosition = 0;

	/**
	 * Unlike the six-argument constructor, this one leaves the parent's layout params unchanged
	 * and uses the caller's row layout for the dropdown.
	 */
	public AssetsSpinner(Context context, ViewGroup parent, int itemLayoutId, int dropDownLayoutId,
			int adapterLayoutId, String[] fromKeys, int[] toIds)
	{	super();
		this.context = context;
		this.itemLayoutId = itemLayoutId;
		this.dropDownLayoutId = dropDownLayoutId;
		this.fromKeys = fromKeys;
		this.toIds = toIds;
		this.parent = parent;
		this.matchLayoutParams = false;
		this.adapterLayoutId = adapterLayoutId;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/** 
	 * Creates a spinner that shows its selected item inside the given parent view.
	 * 
	 * @param context The context the spinner runs in
	 * @param parent The parent view of item view
	 * @param itemLayoutId The layout resource of the selected item view
	 * @param dropDownLayoutId The dropdown layout resource
	 * @param fromKeys The keys of the data maps; the value of the first key is shown in the item view
	 * @param toIds The view ids passed to the dropdown list adapter
	 */
	public AssetsSpinner(Context context, ViewGroup parent, int itemLayoutId, int dropDownLayoutId,
			String[] fromKeys, int[] toIds)
	{	super();
		this.context = context;
		this.itemLayoutId = itemLayoutId;
		this.dropDownLayoutId = dropDownLayoutId;
		this.fromKeys = fromKeys;
		this.toIds = toIds;
		this.parent = parent;
		// The default dropdown row layout is looked up by resource name.
		this.adapterLayoutId = MainActivity.getResourceId("xct_lthj_layout_myassets_spinner_dropdown_item", "layout");
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Inflates, adds and attaches the click listener only on the first call; later calls only
	 * reapply styles to the existing view.
	 */
	private View inflateItem(ViewGroup layout, int itemLayoutId)
	{	//inflate
		if (this.itemView==null)
		{	this.itemView = inflater.inflate(itemLayoutId, null);
			ImageView imageicon = (ImageView)itemView.findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_spinner_item_iview_dropdown", "id"));
			imageicon.setVisibility(View.VISIBLE);
			layout.addView(itemView);
			// Only the six-argument constructor leaves this true, so the parent takes the item
			// view's layout params.
			if (matchLayoutParams) layout.setLayoutParams(itemView.getLayoutParams());
			layout.setOnClickListener(this);
		}
		styler.applyStyles(itemView);
		return itemView;
	}
	
	@SuppressWarnings("unchecked")
	private void bindItem(ViewGroup layout, int itemLayoutId, int position) {
		//inflate
		final View v = inflateItem(layout, itemLayoutId);
		//project列
		View view = v.findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_spinner_item_tview_currency", "id"));
		// If the item layout has no such view, nothing is bound and selectedText keeps its old
		// value.
		if (view!=null)
		{	//取得数据集的当前元素
			// position must lie within data, or get throws.
			final Map item = (Map)data.get(position);
			Object text = item.get(fromKeys[0]);
			// A missing value is shown as an empty string.
			String ttext = text==null ? "" : text.toString();
			if (ttext==null) ttext = "";
			final View v0 = view;
		    // Checkable is tested before TextView so a Boolean goes to setChecked; a CheckBox with
		    // a non-Boolean value still gets its text set.
		    if (v0 instanceof Checkable)
		    {	if (text instanceof Boolean)
		    	{	((Checkable)v0).setChecked((Boolean)text);
		    	}
		    	else if (v0 instanceof TextView)
		    	{	bindText( (TextView)v0, ttext, position);
		    	}
		    	else
		    	{	throw new IllegalStateException(v0.getClass().getName()+" should be bound to a Boolean, not a "+(text==null ? "<unknown type>" : text.getClass()));
		    	}
		    }
		    else if (v0 instanceof TextView)
		    {	//Note: keep the instanceof TextView check at the bottom of these ifs
		    	//since a lot of views are TextViews (e.g. CheckBoxes).
		    	bindText((TextView)v0, ttext, position);
		    }
		    else if (v0 instanceof ImageView)
		    {	//对图数据的处理
		    	if (text instanceof Integer)
		    		((ImageView)v0).setImageResource((Integer)text);
		    	else
		    	{	ImageView iv = (ImageView)v0;
		    		// A numeric string such as "123" is used as a resource id; any other string is
		    		// parsed as a Uri instead.
		    		try
				    {	iv.setImageResource(Integer.parseInt(ttext));
				    }
				    catch (NumberFormatException nfe)
				    {	iv.setImageURI(Uri.parse(ttext));
				    }
		    	}
		    }
		    else
		    {	throw new IllegalStateException(v0.getClass().getName()+" is not a "+" view that can be bounds by this LTHJSimpleAdapter");
		    }
		}
	}

	/**
	 * Records the shown text for getSelectedText and, when the spinner runs in the current
	 * MyAssetsActivity, passes it the position through showSummary.
	 */
	private void bindText(TextView v, String text, int position) {
		v.setText(text);
		selectedText = text;
		if (context==MyAssetsActivity.instance)
			MyAssetsActivity.instance.showSummary(position);
	}
	
	/**
	 * Rebinds entry 0, not the last picked entry.
	 */
	public final void refresh()
	{	if (this.data!=null)
			this.setData(this.data);
	}

	public final void setVisibility2(int visibility)
	{	this.parent.setVisibility(visibility);
	}
	
	public final void setSelectionHandler(Handler selectionHandler)
	{	this.selectionHandler = selectionHandler;
	}
	
	public final void setData(List data)
	{	this.data = data;
		// An empty or null list still inflates the item view, so the parent shows the item layout
		// with no bound text.
		if (this.data!=null && this.data.size()>0)
			this.bindItem(this.parent, this.itemLayoutId, 0);
		else //empty 1st row
			this.inflateItem(this.parent, this.itemLayoutId);
		styler.applyStyles(this.parent);
	}
	
	/**
	 * Removing the listener stops the dropdown from opening; enabling it attaches the listener
	 * again.
	 */
	public final void setClickEnabled(boolean enabled)
	{	if (this.parent!=null)
		{	if (!enabled)
				this.parent.setOnClickListener(null);
			else
				this.parent.setOnClickListener(this);
		}
	}
	
	public final String getSelectedText()
	{	return this.selectedText;
	}
	
	public final ThemeStyleHolder getStyler() {return this.styler;}
	@Override
	@SuppressWarnings("unchecked")
	public final void onClick(View v)
	{	if (v==parent && data!=null && data.size()>1)
		{	final int dropDownLayout = dropDownLayoutId;
			// The dropdown view is inflated once, but a new adapter and popup are created on each
			// click.
			if (dropDownView==null)
			{	dropDownView = inflater.inflate(dropDownLayout, null);
			}
		
			final View t = dropDownView;
			final ListView dropDownList = (ListView) t.findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_spinner_dropdown_iview", "id"));
			this.styler.applyStyles(dropDownList);
			//数据绑定
			StockListAdapter adapter = new StockListAdapter(context, data, adapterLayoutId, fromKeys, toIds);
			// The rows get the same style sets as the item view.
			adapter.getBinder().setBackgroundStyles(styler.getBackgroundStyles());
			adapter.getBinder().setTextStyles(styler.getTextStyles());
			adapter.getBinder().setBackgroundColors(styler.getBackgroundColors());
			adapter.getBinder().setTextColors(styler.getTextColors());
			dropDownList.setAdapter(adapter);
			dropDownList.setOnItemClickListener(this);
			//下拉列表高度
			int dropDownH = 0;
			// Each row is measured unspecified and the heights are summed, e.g. three 40px rows
			// give a 120px popup.
			for (int i=0; i<adapter.getCount(); i++)
			{	View view = adapter.getView(i, null, dropDownList);
				view.measure(0, 0);
				dropDownH += view.getMeasuredHeight();
			}
			this.dropDownHeight = dropDownH;
			this.dropDown = new PopupWindow(t, parent.getMeasuredWidth(), this.dropDownHeight, true);
			// The PopupWindow is given a background drawable here; the platform uses it to handle
			// outside touches.
			this.dropDown.setBackgroundDrawable(new BitmapDrawable());
			this.dropDown.showAsDropDown(parent);
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id)
	{	AssetsSpinner.selectedPosition = position;
		dropDown.dismiss();
		if (data!=null)
		{	this.bindItem(this.parent, itemLayoutId, position);
			// The handler gets what=0 and can read the choice through getSelectedText or
			// selectedPosition.
			if (this.selectionHandler!=null)
				this.selectionHandler.sendEmptyMessage(0);
		}
	}

}
