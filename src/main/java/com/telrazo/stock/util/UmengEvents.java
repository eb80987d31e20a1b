/*
 * Sends user-action events to Umeng analytics through MobclickAgent.onEvent, one static method per
 * event id, each taking the caller's Context. The ids are private strings grouped by area: home
 * page, menu, search, optional list, stock page and registration. Menu and optional-list methods
 * attach a one-entry map whose key is form and whose value is the caller's argument; the others
 * send the id alone. The page names in the last group are public fields that no method here sends.
 */
package com.telrazo.stock.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class UmengEvents {
	// 首页
	private static String homePageWytw = "HomePage_Wytw";
	/**
	 * Each id string is what the analytics service records, so changing one starts a separate
	 * event there.
	 */
	private static String homePageDp = "HomePage_Dp";
	private static String homePageGg = "HomePage_Gg";
	private static String homePageBk = "HomePage_Bk";
	private static String homePageZqzs = "HomePage_Zqzs";
	private static String homePageMore = "HomePage_More";

	// 菜单
	private static String menuWg = "Menu_Wg";
	/**
	 * Sent with a form attribute by the trackMenu methods.
	 */
	private static String menuZx = "Menu_Zx";
	private static String menuHq = "Menu_Hq";
	private static String menuInfo = "Menu_Info";
	private static String menuMore = "Menu_More";

	// 搜索
	private static String searchHomePage = "Search_HomePage";
	/**
	 * Search ids carry no attributes.
	 */
	private static String searchWengu = "Search_Wengu";
	private static String searchStock = "Search_Stock";
	private static String searchAddOptional = "Search_AddOptional";

	// 自选
	private static String optionalWytw = "Optional_Wytw";
	/**
	 * Optional-list ids carry a form attribute like the menu ids.
	 */
	private static String optionalSelAnswer = "Optional_SelAnswer";
	private static String optionalSelStock = "Optional_SelStock";
	private static String optionalSelData = "Optional_SelData";

	// 个股
	private static String stockWytw = "Stock_Wytw";
	/**
	 * Stock-page ids, like the registration id below, are sent without attributes.
	 */
	private static String stockAddOptional = "Stock_AddOptional";
	private static String stockSelquestion = "Stock_Selquestion";

	// 注册
	private static String userRegister = "User_Register";

	// pv统计
	public static String stockMain = "StockMain";
	/**
	 * Public and non-final, so any class can read or reassign these names.
	 */
	public static String wengu = "Wengu";
	public static String myStock = "myStock";
	public static String rank = "Rank";
	public static String rankGroups = "RankGroups";
	public static String stockGroups = "StockGroups";
	public static String stockIndex = "StockIndex";
	public static String infoMain = "InfoMain";
	public static String infoTitles = "InfoTitles";

	/**
	 * Home-page events send only the id.
	 */
	public static void trackHomePageWytw(Context context) {
		MobclickAgent.onEvent(context, homePageWytw);
	}

	/**
	 * Builds a fresh map per call with the single key form; a null form is stored as a null value,
	 * since HashMap allows it.
	 */
	public static void trackMenuWg(Context context, String form) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("form", form);
		MobclickAgent.onEvent(context, menuWg, map);
	}

	public static void trackHomePageDp(Context context) {
		MobclickAgent.onEvent(context, homePageDp);
	}

	public static void trackMenuZx(Context context, String form) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("form", form);
		MobclickAgent.onEvent(context, menuZx, map);
	}

	public static void trackHomePageGg(Context context) {
		MobclickAgent.onEvent(context, homePageGg);
	}

	public static void trackMenuHq(Context context, String form) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("form", form);
		MobclickAgent.onEvent(context, menuHq, map);
	}

	public static void trackHomePageBk(Context context) {
		MobclickAgent.onEvent(context, homePageBk);
	}

	public static void trackMenuInfo(Context context, String form) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("form", form);
		MobclickAgent.onEvent(context, menuInfo, map);
	}

	public static void trackHomePageZqzs(Context context) {
		MobclickAgent.onEvent(context, homePageZqzs);
	}

	public static void trackMenuMore(Context context, String form) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("form", form);
		MobclickAgent.onEvent(context, menuMore, map);
	}

	public static void trackHomePageMore(Context context) {
		MobclickAgent.onEvent(context, homePageMore);
	}

	/**
	 * Optional-list events reuse the menu pattern: one form entry per call.
	 */
	public static void trackOptionalWytw(Context context, String form) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("form", form);
		MobclickAgent.onEvent(context, optionalWytw, map);
	}

	/**
	 * Search events take no form argument.
	 */
	public static void trackSearchHomePage(Context context) {
		MobclickAgent.onEvent(context, searchHomePage);
	}

	public static void trackOptionalSelAnswer(Context context, String form) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("form", form);
		MobclickAgent.onEvent(context, optionalSelAnswer, map);
	}

	public static void trackSearchWengu(Context context) {
		MobclickAgent.onEvent(context, searchWengu);
	}

	public static void trackOptionalSelStock(Context context, String form) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("form", form);
		MobclickAgent.onEvent(context, optionalSelStock, map);
	}

	public static void trackSearchStock(Context context) {
		MobclickAgent.onEvent(context, searchStock);
	}

	public static void trackOptionalSelData(Context context, String form) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("form", form);
		MobclickAgent.onEvent(context, optionalSelData, map);
	}

	public static void trackSearchAddOptional(Context context) {
		MobclickAgent.onEvent(context, searchAddOptional);
	}

	/**
	 * Stock-page events send only the id.
	 */
	public static void trackStockWytw(Context context) {
		MobclickAgent.onEvent(context, stockWytw);
	}

	public static void trackStockAddOptional(Context context) {
		MobclickAgent.onEvent(context, stockAddOptional);
	}

	public static void trackStockSelquestion(Context context) {
		MobclickAgent.onEvent(context, stockSelquestion);
	}

	/**
	 * Registration is tracked with no attributes.
	 */
	public static void trackUserRegister(Context context) {
		MobclickAgent.onEvent(context, userRegister);
	}

}
