/*
 * Runs the stock home-screen widget. Static builders fill the widget layout with up to five quote
 * rows, two index quotes and click bindings, and push the result to every instance of this
 * provider. Those clicks come back as broadcasts to onReceive, which either toggles
 * StockService.refreshEnabled and swaps the switch icon, or closes the app's open activities and
 * posts a launch request to the handler. onUpdate starts StockService once and onDeleted stops it,
 * with the static serviceStarted flag tracking whether the next update may start it again.
 */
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
	 * Receives launch requests as a message whose obj holds a context and an intent.
	 */
	private Handler handler = new StartActivityHandler(this);
	private static Intent serviceIntent;
	/**
	 * True means the next onUpdate may start the service; starting clears it, and onDeleted and
	 * onDisabled set it again.
	 */
	private static boolean serviceStarted = true;
	/**
	 * Matches the five entries in each row id array of buildQuoteViews.
	 */
	private static int maxRows = 5;
	private int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// Built fresh for each broadcast; only the switch branch changes it, and that change
		// reaches the widgets through the final else branch.
		RemoteViews rv_widget = new RemoteViews(context.getPackageName(),
				R.layout.widget_main_layout);

		// Flips the shared refresh flag, showing the green icon when refreshing is turned on and
		// the red one when it is turned off.
		if (intent.getAction().equals("com.telrazo.stock.activity.action.widget_switch")) {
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
		// With no current activity, the launch counts as a first run; otherwise each activity on
		// the stack is finished before Main is launched.
		if (intent.getAction().equals("com.telrazo.stock.activity.action.ENTER_APP")) {
			if (MyApp.currentActivity == null)
				MyApp.firstRun = true;
			else {
				MyApp.firstRun = false;
				for (int i = 0; i < MyApp.activityStack.size(); ++i) {
					if (MyApp.activityStack.get(i) != null)
						((Activity) MyApp.activityStack.get(i)).finish();
				}
			}
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.setComponent(new ComponentName(
					"com.telrazo.stock.activity", "com.telrazo.stock.activity.Main"));
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			// Starting an activity from a non-activity context, such as a receiver's, requires
			// FLAG_ACTIVITY_NEW_TASK.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The clicked intent's extras, with the from marker added, are forwarded to the
			// launched activity.
			Bundle extras = intent.getExtras();
			extras.putString("from", "widget");
			launchIntent.putExtras(extras);
			Message message = new Message();
			message.obj = new Object[] { context, launchIntent };
			handler.sendMessage(message);
		} else if(intent.getAction().startsWith("com.telrazo.stock.activity.action.RUN_STOCKQUOTE")){
			// activityAlive records whether any activity was on the stack before they are all
			// closed, and then decides firstRun.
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
			// Opens StockQuote with the row's extras, which carry the command, stock type, name
			// and display text set in buildQuoteViews.
			Intent launchIntent = new Intent("android.intent.action.VIEW");
			launchIntent.setComponent(new ComponentName("com.telrazo.stock.activity", "com.telrazo.stock.activity.StockQuote"));
			Bundle extras = intent.getExtras();
			extras.putString("from", "widget");
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.putExtras(extras);
			Message message = new Message();
			message.obj = new Object[] { context, launchIntent };
			handler.sendMessageDelayed(message, 100);//延迟100ms
		}else {
			// Any other action, including the switch toggle and the standard widget broadcasts
			// passed to super.onReceive, ends with a partial update of every instance, so only the
			// views changed in rv_widget are touched.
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
		// The service is started only while serviceStarted is set, so repeated update broadcasts
		// do not start it again.
		if (serviceStarted) {
			context.startService(serviceIntent);
			serviceStarted = false;
		}

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Removing a widget stops the service and lets the next onUpdate start it again.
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
		// Fills one row per stock with name, price and percent change, colouring each against its
		// reference value. It binds a click broadcast for each stock, hides the unused rows and
		// pushes the layout to all instances. With a null or empty array, it returns the bare
		// layout without pushing it.
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_main_layout);
		if (stocks == null || stocks.length <= 0) {
			return views;
		}

		views.setTextViewText(R.id.widget_index_name, indexName);
		views.setTextViewText(R.id.tv_pagenum, nIndex + "/" + nPages);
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
			views.setTextViewText(arrayOfTextViewName[i],
					stocks[i].text);
			// A quote without ids shows white dashes for price and change.
			if (stocks[i].ids == null || stocks[i].ids.length <= 0) {
				views.setTextViewText(arrayOfTextViewPrice[i], "--");
				views.setTextColor(arrayOfTextViewPrice[i],
						Color.WHITE);
				views.setTextViewText(arrayOfTextViewRange[i], "--");
				views.setTextColor(arrayOfTextViewRange[i],
						Color.WHITE);
			} else if (TechCache.isBoardOne(stocks[i].stockType)) {
				views.setTextViewText(arrayOfTextViewPrice[i],
						TextUtil.formatValue(stocks[i].stockType,
								stocks[i].ids[0], true));
				views.setTextColor(arrayOfTextViewPrice[i],
						BaseActivity.getChangeColor(stocks[i].ids[0],
								stocks[i].ids[4]));
				views.setTextViewText(arrayOfTextViewRange[i],
						TextUtil.formatPercent(stocks[i].ids[2], 10000, false));
				views.setTextColor(arrayOfTextViewRange[i],
						BaseActivity.getChangeColor(stocks[i].ids[1], 0));
			} else {
				views.setTextViewText(arrayOfTextViewPrice[i],
						TextUtil.formatValue(stocks[i].stockType,
								stocks[i].ids[0], true));
				views.setTextColor(arrayOfTextViewPrice[i],
						BaseActivity.getChangeColor(stocks[i].ids[0],
								stocks[i].ids[5]));
				views.setTextViewText(arrayOfTextViewRange[i],
						TextUtil.formatPercent(stocks[i].ids[3], 10000, false));
				views.setTextColor(arrayOfTextViewRange[i],
						BaseActivity.getChangeColor(stocks[i].ids[2], 0));
			}
			
			views.setViewVisibility(arrayOfTextViewName[i],
					View.VISIBLE);
			views.setViewVisibility(arrayOfTextViewPrice[i],
					View.VISIBLE);
			views.setViewVisibility(arrayOfTextViewRange[i],
					View.VISIBLE);
			// PendingIntents with the same action and request code are matched as one, because
			// extras are not compared. Putting the stock type and name into the action gives every
			// row its own click target.
			Intent clickIntent = new Intent("com.telrazo.stock.activity.action.RUN_STOCKQUOTE_"+(int)stocks[i].stockType+stocks[i].name);
			Bundle extras = new Bundle();
			extras.putString("action_cmd", "cmd_run_stockquote");
			extras.putString("action_param1", ""+stocks[i].stockType);
			extras.putString("action_param2", stocks[i].name);
			extras.putString("action_param3", stocks[i].text);
			extras.putString("from", "widget");
			clickIntent.putExtras(extras);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,clickIntent, 0);
			views
					.setOnClickPendingIntent(arrayOfLayoutID[i], pendingIntent);
		}
		// Rows from stocks.length up to maxRows are hidden; with three stocks, rows four and five
		// are set to GONE.
		for (i = stocks.length; i < StockAppWidgetProvider.maxRows; i++) {
			views.setViewVisibility(arrayOfTextViewName[i],
					View.GONE);
			views.setViewVisibility(arrayOfTextViewPrice[i],
					View.GONE);
			views.setViewVisibility(arrayOfTextViewRange[i],
					View.GONE);
		}

		// Pushing to the provider's ComponentName updates every placed widget at once.
		AppWidgetManager.getInstance(context).updateAppWidget(
				new ComponentName(context, StockAppWidgetProvider.class),
				views);

		return views;
	}

	/** 指数视图 **/
	public static void updateIndexViews(Context context, TechCache[] indexes) {
		// Shows price and percent change for the first two indexes, using the isBoardOne ids
		// layout, and makes the index area open the app. Fewer than two indexes leaves the widget
		// unchanged.
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_main_layout);
		if ((indexes == null) || (indexes.length < 2)) {
			return;
		}

		int i = 0;
		int[] arrayOfIndexPrice = { R.id.widget_index_price1,
				R.id.widget_index_price2 };
		int[] arrayOfIndexRange = { R.id.widget_index_range1,
				R.id.widget_index_range2 };
		for (i = 0; i < 2; i++) {
			if (indexes[i].ids == null
					|| indexes[i].ids.length <= 0) {
				views.setTextViewText(arrayOfIndexPrice[i], "--");
				views.setTextColor(arrayOfIndexPrice[i],
						Color.WHITE);
				views.setTextViewText(arrayOfIndexRange[i], "--");
				views.setTextColor(arrayOfIndexRange[i],
						Color.WHITE);
			} else {
				views.setTextViewText(arrayOfIndexPrice[i],
						TextUtil.formatValue(indexes[i].stockType,
								indexes[i].ids[0], true));
				views.setTextColor(arrayOfIndexPrice[i],
						BaseActivity.getChangeColor(indexes[i].ids[0],
								indexes[i].ids[4]));
				
				views.setTextViewText(arrayOfIndexRange[i],
						TextUtil.formatPercent(indexes[i].ids[2],
								10000, false));
				views.setTextColor(arrayOfIndexRange[i],
						BaseActivity.getChangeColor(indexes[i].ids[1], 0));
			}
		}

		// 指定指数视图点击事件行为
		Intent clickIntent=new Intent("com.telrazo.stock.activity.action.ENTER_APP");
		clickIntent.putExtra("from", "widget");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,clickIntent, 0);
		views.setOnClickPendingIntent(R.id.market_index_view, pendingIntent);

		AppWidgetManager.getInstance(context).updateAppWidget(
				new ComponentName(context, StockAppWidgetProvider.class),
				views);
	}

	public static void bindSwitchButton(Context context) {
		// Binds the switch icon to the widget_switch broadcast that onReceive toggles.
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_main_layout);
		Intent clickIntent = new Intent("com.telrazo.stock.activity.action.widget_switch");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,clickIntent, 0);
		views.setOnClickPendingIntent(R.id.btn_switch_shengsui, pendingIntent);

		AppWidgetManager.getInstance(context).updateAppWidget(
				new ComponentName(context, StockAppWidgetProvider.class),
				views);
	}

	public static void bindEnterAppClick(Context context) {
		// Binds the title logo to the same ENTER_APP broadcast as the index area.
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_main_layout);
		Intent clickIntent=new Intent("com.telrazo.stock.activity.action.ENTER_APP");
		clickIntent.putExtra("from", "widget");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,clickIntent, 0);
		views.setOnClickPendingIntent(R.id.widget_title_logo, pendingIntent);

		AppWidgetManager.getInstance(context).updateAppWidget(
				new ComponentName(context, StockAppWidgetProvider.class),
				views);
	}

}
