/*
 * Refreshes the four index summary texts on StockGroups from MyApp.config.headPages whenever any
 * message arrives, without checking its what code. headPages[0] feeds summaryText1 and
 * summaryText2, and headPages[1] feeds summaryText3 and summaryText4. Each section falls back to
 * "--" in white when its ids array is null or empty.
 */
package com.telrazo.stock.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.telrazo.stock.base.TextUtil;

/** Updates the index summary texts. */
final class StockGroupsQuoteHandler extends Handler
{
	/** The activity. */
	private StockGroups activity;
	
	/**
	 * Instantiates a new handler.
	 * @param activity the activity
	 */
	StockGroupsQuoteHandler(StockGroups activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		// Update the main index summary section.
		if (MyApp.config.headPages[0].ids != null
				&& MyApp.config.headPages[0].ids.length > 0)
		{
			// Each text is null-checked separately, so a layout lacking some of these views still
			// updates the others.
			if (activity.summaryText1 != null)
				activity.summaryText1.setText(TextUtil.formatPercent(
						MyApp.config.headPages[0].basePrice,
						MyApp.config.headPages[0].ids[0],
						true));
			// Both texts in a section take their color from ids[1] compared against 0.
			if (activity.summaryText1 != null)
				activity.summaryText1.setTextColor(StockGroups.getChangeColor(
						MyApp.config.headPages[0].ids[1], 0));
			// The second text formats ids[2] against a fixed 10000, not the quote's basePrice.
			if (activity.summaryText2 != null)
				activity.summaryText2.setText(TextUtil.formatPercent(
						MyApp.config.headPages[0].ids[2],
						10000,
						true));
			if (activity.summaryText2 != null)
				activity.summaryText2.setTextColor(StockGroups.getChangeColor(
						MyApp.config.headPages[0].ids[1], 0));
		}
		else
		{
			// This branch also resets the color, so a text colored by an earlier update does not
			// keep that color next to the "--" placeholder.
			if (activity.summaryText1 != null)
				activity.summaryText1.setText("--");
			if (activity.summaryText1 != null)
				activity.summaryText1.setTextColor(Color.WHITE);
			if (activity.summaryText2 != null)
				activity.summaryText2.setText("--");
			if (activity.summaryText2 != null)
				activity.summaryText2.setTextColor(Color.WHITE);
		}
		// Update the sub index summary section.
		if (MyApp.config.headPages[1].ids != null
				&& MyApp.config.headPages[1].ids.length > 0)
		{
			// The sub section mirrors the main one field for field, reading ids[0], ids[1] and
			// ids[2] of headPages[1], with the same fixed 10000 for the second text.
			if (activity.summaryText3 != null)
				activity.summaryText3.setText(TextUtil.formatPercent(
						MyApp.config.headPages[1].basePrice,
						MyApp.config.headPages[1].ids[0],
						true));
			if (activity.summaryText3 != null)
				activity.summaryText3.setTextColor(StockGroups.getChangeColor(
						MyApp.config.headPages[1].ids[1], 0));
			if (activity.summaryText4 != null)
				activity.summaryText4.setText(TextUtil.formatPercent(
						MyApp.config.headPages[1].ids[2],
						10000,
						true));
			if (activity.summaryText4 != null)
				activity.summaryText4.setTextColor(StockGroups.getChangeColor(
						MyApp.config.headPages[1].ids[1], 0));
		}
		else
		{
			if (activity.summaryText3 != null)
				activity.summaryText3.setText("--");
			if (activity.summaryText3 != null)
				activity.summaryText3.setTextColor(Color.WHITE);
			if (activity.summaryText4 != null)
				activity.summaryText4.setText("--");
			if (activity.summaryText4 != null)
				activity.summaryText4.setTextColor(Color.WHITE);
		}
		// The base Handler.handleMessage does nothing by default; it is called only after all four
		// texts are set.
		super.handleMessage(msg);
	}
}
