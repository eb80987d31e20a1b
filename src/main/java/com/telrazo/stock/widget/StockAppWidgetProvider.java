package com.telrazo.stock.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.base.TextUtil;

public class StockAppWidgetProvider extends AppWidgetProvider {

	/**
	 * message.obj always carries {context, intent} in that order.
	 */
	private Handler handler = new StartActivityHandler(this);
	private static Intent serviceIntent;
	/**
	 * true while this provider has not started StockService; onUpdate starts it once, and
	 * onDeleted and onDisabled set it back.
	 */
	private static boolean serviceStarted = true;
	private static int maxRows = 5;
	private int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// Only the final else branch pushes rv_widget, so the switch image set below reaches the
		// widget through that branch; other unmatched actions push this layout too.
		RemoteViews rv_widget = new RemoteViews(context.getPackageName(),
				R.layout.widget_main_layout);

		if (intent.getAction().equals("com.telrazo.stock.activity.action.widget_switch")) {
			// Toggles StockService.refreshEnabled and shows the new state: green when enabled, red
			// when disabled.
			if (!StockService.refreshEnabled) {
				rv_widget.setImageViewResource(R.id.btn_switch_shengsui,
						R.drawable.circle_green);
				StockService.refreshEnabled = true;
			} else {
				rv_widget.setImageViewResource(R.id.btn_switch_shengsui,
						R.drawable.circle_red);
				StockService.refreshEnabled = false;
			}
		}
		if (intent.getAction().equals("com.telrazo.stock.activity.action.ENTER_APP")) {
			// With no current activity the launch counts as a first run; otherwise every stacked
			// activity is finished before Main is started again.
			if (MyApp.currentActivity == null)
				MyApp.firstRun = true;
			else {
				MyApp.firstRun = false;
				for (int i = 0; i < MyApp.activityStack.size(); ++i) {
					if (MyApp.activityStack.get(i) != null)
						((Activity) MyApp.activityStack.get(i)).finish();
				}
			}
			Intent intent1 = new Intent(Intent.ACTION_MAIN);
			intent1.setComponent(new ComponentName(
					"com.telrazo.stock.activity", "com.telrazo.stock.activity.Main"));
			intent1.addCategory(Intent.CATEGORY_LAUNCHER);
			intent1.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			// NEW_TASK is required to start an activity from a receiver's context.
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The triggering broadcast must carry extras; the ENTER_APP intents built in this
			// class always add "from".
			Bundle extras = intent.getExtras();
			extras.putString("from", "widget");
			intent1.putExtras(extras);
			Message message = new Message();
			message.obj = new Object[] { context, intent1 };
			handler.sendMessage(message);
		} else if(intent.getAction().startsWith("com.telrazo.stock.activity.action.RUN_STOCKQUOTE")){
			// activityAlive is read before finishAllActivities, so firstRun reflects whether
			// activities existed before this click.
			boolean activityAlive = false;
			if (MyApp.activityStack != null && MyApp.activityStack.size() != 0) {
				activityAlive = true;
			} else if (MyApp.activityStack != null && MyApp.activityStack.size() == 0) {
				activityAlive = false;
			}
			if (MyApp.currentActivity != null) {
				for (int i = 0; i < MyApp.activityStack.size(); ++i) {
					if (MyApp.activityStack.get(i) != null)
						((Activity) MyApp.activityStack.get(i)).finish();
				}
			}
			MyApp.finishAllActivities();
			if(!activityAlive){
				MyApp.firstRun = true;
			}else{
				MyApp.firstRun = false;
			}
			Intent intent1 = new Intent("android.intent.action.VIEW");
			intent1.setComponent(new ComponentName("com.telrazo.stock.activity", "com.telrazo.stock.activity.StockQuote"));
			Bundle extras = intent.getExtras();
			extras.putString("from", "widget");
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.putExtras(extras);
			Message message = new Message();
			message.obj = new Object[] { context, intent1 };
			handler.sendMessageDelayed(message, 100);//延迟100ms
		}else {
			AppWidgetManager awm = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context,
					StockAppWidgetProvider.class);
			awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(cn), rv_widget);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		serviceIntent = new Intent(context, StockService.class);
		if (serviceStarted) {
			context.startService(serviceIntent);
			serviceStarted = false;
		}

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Deleting any widget stops StockService and lets the next onUpdate start it again.
		serviceIntent = new Intent(context, StockService.class);
		context.stopService(serviceIntent);
		serviceStarted = true;
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		if (sdkVersion <= 1.5) {
			serviceIntent = new Intent(context, StockService.class);
			context.stopService(serviceIntent);
			serviceStarted = true;
		}
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	/** 股票列表视图 **/
	public static RemoteViews buildQuoteViews(Context context,
			TechCache[] stocks, String indexName, int nIndex, int nPages) {
		RemoteViews localRemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_main_layout);
		// Empty input returns the views without pushing them to the widget.
		if (stocks == null || stocks.length <= 0) {
			return localRemoteViews;
		}

		localRemoteViews.setTextViewText(R.id.widget_index_name, indexName);
		localRemoteViews.setTextViewText(R.id.tv_pagenum, nIndex + "/" + nPages);
		// Five rows of view ids; stocks.length must not exceed maxRows (5).
		int[] arrayOfLayoutID = { R.id.stockitem1, R.id.stockitem2,
				R.id.stockitem3, R.id.stockitem4, R.id.stockitem5 };
		int[] arrayOfTextViewName = { R.id.stock_name1, R.id.stock_name2,
				R.id.stock_name3, R.id.stock_name4, R.id.stock_name5 };
		int[] arrayOfTextViewPrice = { R.id.stock_price1, R.id.stock_price2,
				R.id.stock_price3, R.id.stock_price4, R.id.stock_price5 };
		int[] arrayOfTextViewRange = { R.id.stock_range1, R.id.stock_range2,
				R.id.stock_range3, R.id.stock_range4, R.id.stock_range5 };
		int i = 0;
		for (i = 0; i < stocks.length; i++) {
			localRemoteViews.setTextViewText(arrayOfTextViewName[i],
					stocks[i].text);
			if (stocks[i].ids == null || stocks[i].ids.length <= 0) {
				localRemoteViews.setTextViewText(arrayOfTextViewPrice[i], "--");
				localRemoteViews.setTextColor(arrayOfTextViewPrice[i],
						Color.WHITE);
				localRemoteViews.setTextViewText(arrayOfTextViewRange[i], "--");
				localRemoteViews.setTextColor(arrayOfTextViewRange[i],
						Color.WHITE);
			} else if (TechCache.isBoardOne(stocks[i].typeA)) {
				localRemoteViews.setTextViewText(arrayOfTextViewPrice[i],
						TextUtil.formatValue(stocks[i].typeA,
								stocks[i].ids[0], true));
				localRemoteViews.setTextColor(arrayOfTextViewPrice[i],
						BaseActivity.getChangeColor(stocks[i].ids[0],
								stocks[i].ids[4]));
				localRemoteViews.setTextViewText(arrayOfTextViewRange[i],
						TextUtil.formatPercent(stocks[i].ids[2], 10000, false));
				localRemoteViews.setTextColor(arrayOfTextViewRange[i],
						BaseActivity.getChangeColor(stocks[i].ids[1], 0));
			} else {
				localRemoteViews.setTextViewText(arrayOfTextViewPrice[i],
						TextUtil.formatValue(stocks[i].typeA,
								stocks[i].ids[0], true));
				localRemoteViews.setTextColor(arrayOfTextViewPrice[i],
						BaseActivity.getChangeColor(stocks[i].ids[0],
								stocks[i].ids[5]));
				localRemoteViews.setTextViewText(arrayOfTextViewRange[i],
						TextUtil.formatPercent(stocks[i].ids[3], 10000, false));
				localRemoteViews.setTextColor(arrayOfTextViewRange[i],
						BaseActivity.getChangeColor(stocks[i].ids[2], 0));
			}
			
			localRemoteViews.setViewVisibility(arrayOfTextViewName[i],
					View.VISIBLE);
			localRemoteViews.setViewVisibility(arrayOfTextViewPrice[i],
					View.VISIBLE);
			localRemoteViews.setViewVisibility(arrayOfTextViewRange[i],
					View.VISIBLE);
			// The action is unique per stock because PendingIntent matching ignores extras: with
			// equal actions and request code 0, every row would share one PendingIntent and the
			// first row's extras.
			Intent _intent = new Intent("com.telrazo.stock.activity.action.RUN_STOCKQUOTE_"+(int)stocks[i].typeA+stocks[i].name);
			Bundle _bundle = new Bundle();
			_bundle.putString("action_cmd", "cmd_run_stockquote");
			_bundle.putString("action_param1", ""+stocks[i].typeA);
			_bundle.putString("action_param2", stocks[i].name);
			_bundle.putString("action_param3", stocks[i].text);
			_bundle.putString("from", "widget");
			_intent.putExtras(_bundle);
			PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, 0,_intent, 0);
			localRemoteViews
					.setOnClickPendingIntent(arrayOfLayoutID[i], localPendingIntent);
		}
		// Rows past the last stock are hidden, so a shorter list leaves no stale rows.
		for (i = stocks.length; i < StockAppWidgetProvider.maxRows; i++) {
			localRemoteViews.setViewVisibility(arrayOfTextViewName[i],
					View.GONE);
			localRemoteViews.setViewVisibility(arrayOfTextViewPrice[i],
					View.GONE);
			localRemoteViews.setViewVisibility(arrayOfTextViewRange[i],
					View.GONE);
		}

		// Pushes these views to every instance of this provider.
		AppWidgetManager.getInstance(context).updateAppWidget(
				new ComponentName(context, StockAppWidgetProvider.class),
				localRemoteViews);

		return localRemoteViews;
	}

	/** 指数视图 **/
	public static void updateIndexViews(Context context, TechCache[] paramArrayOfStock) {
		RemoteViews localRemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_main_layout);
		// Needs at least two entries; only the first two are shown.
		if ((paramArrayOfStock == null) || (paramArrayOfStock.length < 2)) {
			return;
		}

		int i = 0;
		int[] arrayOfIndexPrice = { R.id.widget_index_price1,
				R.id.widget_index_price2 };
		int[] arrayOfIndexRange = { R.id.widget_index_range1,
				R.id.widget_index_range2 };
		for (i = 0; i < 2; i++) {
			if (paramArrayOfStock[i].ids == null
					|| paramArrayOfStock[i].ids.length <= 0) {
				localRemoteViews.setTextViewText(arrayOfIndexPrice[i], "--");
				localRemoteViews.setTextColor(arrayOfIndexPrice[i],
						Color.WHITE);
				localRemoteViews.setTextViewText(arrayOfIndexRange[i], "--");
				localRemoteViews.setTextColor(arrayOfIndexRange[i],
						Color.WHITE);
			} else {
				localRemoteViews.setTextViewText(arrayOfIndexPrice[i],
						TextUtil.formatValue(paramArrayOfStock[i].typeA,
								paramArrayOfStock[i].ids[0], true));
				localRemoteViews.setTextColor(arrayOfIndexPrice[i],
						BaseActivity.getChangeColor(paramArrayOfStock[i].ids[0],
								paramArrayOfStock[i].ids[4]));
				
				localRemoteViews.setTextViewText(arrayOfIndexRange[i],
						TextUtil.formatPercent(paramArrayOfStock[i].ids[2],
								10000, false));
				localRemoteViews.setTextColor(arrayOfIndexRange[i],
						BaseActivity.getChangeColor(paramArrayOfStock[i].ids[1], 0));
			}
		}

		// 指定指数视图点击事件行为
		Intent _intent=new Intent("com.telrazo.stock.activity.action.ENTER_APP");
		_intent.putExtra("from", "widget");
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, 0,_intent, 0);
		localRemoteViews.setOnClickPendingIntent(R.id.market_index_view, localPendingIntent);

		AppWidgetManager.getInstance(context).updateAppWidget(
				new ComponentName(context, StockAppWidgetProvider.class),
				localRemoteViews);
	}

	/**
	 * Wires the switch button to the widget_switch broadcast, which onReceive handles by toggling
	 * StockService.refreshEnabled.
	 */
	public static void bindSwitchButton(Context context) {
		RemoteViews localRemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_main_layout);
		Intent _intent = new Intent("com.telrazo.stock.activity.action.widget_switch");
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, 0,_intent, 0);
		localRemoteViews.setOnClickPendingIntent(R.id.btn_switch_shengsui, localPendingIntent);

		AppWidgetManager.getInstance(context).updateAppWidget(
				new ComponentName(context, StockAppWidgetProvider.class),
				localRemoteViews);
	}

	/**
	 * Wires the title logo to the same ENTER_APP broadcast as the index view; equal intents with
	 * request code 0 share one PendingIntent.
	 */
	public static void bindEnterAppClick(Context context) {
		RemoteViews localRemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_main_layout);
		Intent _intent=new Intent("com.telrazo.stock.activity.action.ENTER_APP");
		_intent.putExtra("from", "widget");
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, 0,_intent, 0);
		localRemoteViews.setOnClickPendingIntent(R.id.widget_title_logo, localPendingIntent);

		AppWidgetManager.getInstance(context).updateAppWidget(
				new ComponentName(context, StockAppWidgetProvider.class),
				localRemoteViews);
	}

}
