/*
 * Stand-in trade-server commands of the ordinary trading screens (trade-ui): the capital management
 * of a main fund account and its sub fund accounts (stubs/data/trade-ui/subaccounts.json), and the
 * reply shapes these screens read from the shared commands 1107 and 1303.
 * 1105 lists the sub accounts, 1404 moves money between two accounts, 1405 collects every sub
 * account of a currency into the main one; each move is kept as a transfer record (1406/1407).
 * Also: IPO subscriptions (1201 EntType 8, 1312 配号, 1313 中签), reverse repo lends (1201 on a repo
 * code, 1202, 1314-1316; quotes types 101/102) and idle-cash products (type 103) and records (1605).
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TradeUiCommands {
	private static JSONObject subs;

	private TradeUiCommands() {}

	public static void install() throws Exception {
		TradeServer.Handler main = TradeServer.HANDLERS.get(1105);
		TradeServer.HANDLERS.put(1105, r -> capitalAccounts(r, main));
		TradeServer.HANDLERS.put(1404, TradeUiCommands::allot);
		TradeServer.HANDLERS.put(1405, TradeUiCommands::collect);
		TradeServer.Handler banks = TradeServer.HANDLERS.get(1107);
		TradeServer.HANDLERS.put(1107, r -> bankCurrencies(banks.handle(r)));
		TradeServer.Handler positions = TradeServer.HANDLERS.get(1303);
		TradeServer.HANDLERS.put(1303, r -> holdings(positions.handle(r)));
		TradeServer.Handler order = TradeServer.HANDLERS.get(1201), cancel = TradeServer.HANDLERS.get(1202), idle = TradeServer.HANDLERS.get(1602);
		TradeServer.HANDLERS.put(1201, r -> issue(r.body.optString("StkCode")) != null ? ipo(r) : repo(r) != null ? lend(r) : MarginCommands.repayOrder(r, order));
		TradeServer.HANDLERS.put(1202, r -> revokeLend(r, cancel));
		TradeServer.HANDLERS.put(1312, TradeUiCommands::matching);
		TradeServer.HANDLERS.put(1313, TradeUiCommands::matched);
		TradeServer.HANDLERS.put(1314, r -> lends(r, "未成"));
		TradeServer.HANDLERS.put(1315, r -> lends(r, "已成"));
		TradeServer.HANDLERS.put(1316, r -> lends(r, "已成"));
		TradeServer.HANDLERS.put(1602, r -> idleRecord(r, idle.handle(r)));
		TradeServer.Handler drawAll = TradeServer.HANDLERS.get(1603);
		TradeServer.HANDLERS.put(1603, r -> {
			r.body.put("EntAmt", String.valueOf(r.account().optDouble("idle", 0)));
			return idleRecord(r, drawAll.handle(r));
		});
		TradeServer.HANDLERS.put(1605, TradeUiCommands::idleRecords);
		TradeHttp.QUOTES.put("101", TradeUiCommands::repoQuotes);
		TradeHttp.QUOTES.put("102", TradeUiCommands::repoBook);
		TradeHttp.QUOTES.put("103", TradeUiCommands::idleProducts);
	}

	// ---- new shares (IPO orders: EntType 8 on a purchase code of stubs/data/trade/ipos.json) ----

	static JSONArray list(JSONObject a, String key) throws Exception {
		if (!a.has(key)) a.put(key, new JSONArray());
		return a.getJSONArray(key);
	}

	/** The open issue a purchase code subscribes to, or null. */
	static JSONObject issue(String code) throws Exception {
		JSONArray all = new JSONArray(TradeServer.read("ipos.json"));
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).optString("PurchaseCode").equals(code) && "new".equals(all.getJSONObject(i).optString("state"))) return all.getJSONObject(i);
		return null;
	}

	/** 1201 on a purchase code: a subscription of whole 500-share lots up to the limit; cash is taken, one match number a lot. */
	static JSONObject ipo(TradeServer.Request r) throws Exception {
		JSONObject x = issue(r.body.optString("StkCode"));
		JSONObject a = r.account();
		long amt;
		try {
			amt = Long.parseLong(r.body.optString("EntAmt").trim());
		} catch (NumberFormatException e) {
			throw new TradeServer.Fail(2003, "申购数量错误");
		}
		if (amt <= 0 || amt % 500 != 0) throw new TradeServer.Fail(2003, "申购数量必须为500股的整数倍");
		if (amt > x.optLong("PurchaseLimit")) throw new TradeServer.Fail(2007, "超过申购上限" + x.optString("PurchaseLimit"));
		double m = amt * x.optDouble("IssuePrice");
		if (m > cash(a, null) + 1e-6) throw new TradeServer.Fail(2006, "可用资金不足");
		add(a, null, -m);
		String no = TradeServer.nextSerial();
		list(a, "ipoOrders").put(new JSONObject().put("EntNo", no).put("StkCode", x.optString("PurchaseCode")).put("StkName", x.optString("SecName"))
				.put("Amt", amt).put("DealPrice", x.optString("IssuePrice")).put("Date", TradeServer.today()).put("IniMatched", String.valueOf(10000000L + Long.parseLong(no) * 100))
				.put("MktName", x.optString("PurchaseCode").startsWith("7") ? "上海A股" : "深圳A股").put("MktType", x.optString("PurchaseCode").startsWith("7") ? "1" : "2")
				.put("StkAcnt", TradeHandlers.stkAcnt(a, x.optString("PurchaseCode").startsWith("7") ? "6" : "0")));
		return new JSONObject().put("EntNo", no);
	}

	static boolean inDates(JSONObject e, String key, JSONObject b) {
		String d = e.optString(key);
		return (b.optString("BeginDate").isEmpty() || d.compareTo(b.optString("BeginDate")) >= 0) && (b.optString("EndDate").isEmpty() || d.compareTo(b.optString("EndDate")) <= 0);
	}

	/** 1312 配号: each subscription with its first match number and count of numbers (one a lot). */
	static JSONObject matching(TradeServer.Request r) throws Exception {
		JSONArray rs = new JSONArray(), o = list(r.account(), "ipoOrders");
		for (int i = 0; i < o.length(); i++) {
			JSONObject e = o.getJSONObject(i);
			if (inDates(e, "Date", r.body)) rs.put(new JSONObject(e.toString()).put("Amt", String.valueOf(e.getLong("Amt") / 500)));
		}
		return new JSONObject().put("MatchingRS", rs).put("Counter", String.valueOf(rs.length()))
				.put("KeyDef", TradeServer.keyDef("StkName", "证券名称", "StkCode", "证券代码", "IniMatched", "起始配号", "Amt", "配号数量", "Date", "日期"));
	}

	/** 1313 中签: a match number wins when its last digit equals the last digit of the purchase code. */
	static JSONObject matched(TradeServer.Request r) throws Exception {
		JSONArray rs = new JSONArray(), o = list(r.account(), "ipoOrders");
		for (int i = 0; i < o.length(); i++) {
			JSONObject e = o.getJSONObject(i);
			long first = Long.parseLong(e.getString("IniMatched")), n = e.getLong("Amt") / 500, won = 0;
			long tail = e.getString("StkCode").charAt(5) - '0';
			for (long k = first; k < first + n; k++) if (k % 10 == tail) won++;
			if (won > 0 && inDates(e, "Date", r.body))
				rs.put(new JSONObject().put("StkCode", e.get("StkCode")).put("StkName", e.get("StkName")).put("Amt", String.valueOf(won * 500))
						.put("DealPrice", e.get("DealPrice")).put("Date", e.get("Date")).put("MktName", e.get("MktName")));
		}
		return new JSONObject().put("MatchedRS", rs).put("Counter", String.valueOf(rs.length()))
				.put("KeyDef", TradeServer.keyDef("StkName", "证券名称", "StkCode", "证券代码", "Amt", "中签数量", "DealPrice", "成交价格", "Date", "日期"));
	}

	// ---- reverse repo (products of stubs/data/trade-ui/repos.json) ----

	static JSONArray repos() throws Exception {
		return new JSONArray(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/trade-ui/repos.json")), "UTF-8"));
	}

	static JSONObject repo(TradeServer.Request r) throws Exception {
		return repo(r.body.optString("StkCode"));
	}

	static JSONObject repo(String code) throws Exception {
		JSONArray p = repos();
		for (int i = 0; i < p.length(); i++)
			if (p.getJSONObject(i).getString("code").equals(code)) return p.getJSONObject(i);
		return null;
	}

	/** 1201 S on a repo code: lends EntAmt units of 100 yuan at rate EntPrice; at or below the market rate it deals at once. */
	static JSONObject lend(TradeServer.Request r) throws Exception {
		JSONObject a = r.account(), p = repo(r);
		double rate, m;
		try {
			rate = Double.parseDouble(r.body.optString("EntPrice").trim());
			m = Long.parseLong(r.body.optString("EntAmt").trim()) * 100.0;
		} catch (NumberFormatException e) {
			throw new TradeServer.Fail(2003, "出借利率或金额错误");
		}
		if (m <= 0 || rate <= 0) throw new TradeServer.Fail(2003, "出借利率或金额错误");
		if (m > cash(a, null) + 1e-6) throw new TradeServer.Fail(2006, "可用资金不足");
		add(a, null, -m);
		String no = TradeServer.nextSerial();
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DATE, p.getInt("days"));
		String end = new java.text.SimpleDateFormat("yyyyMMdd").format(c.getTime());
		list(a, "lends").put(new JSONObject().put("EntNo", no).put("StkCode", p.get("code")).put("StkName", p.get("name")).put("Capital", TradeServer.money(m))
				.put("IntRate", String.format("%.3f", rate)).put("StkDays", String.valueOf(p.getInt("days"))).put("EntTime", TradeServer.now())
				.put("EntStat", rate <= p.getDouble("rate") + 1e-9 ? "已成" : "未成").put("StartDate", TradeServer.today()).put("FullDate", TradeServer.today())
				.put("EndDate", end).put("DateLeft", String.valueOf(p.getInt("days"))).put("Fee", TradeServer.money(m * 0.00001 * p.getInt("days")))
				.put("Profit", TradeServer.money(m * rate / 100 * p.getInt("days") / 365)));
		return new JSONObject().put("EntNo", no);
	}

	/** 1202 on an open lend: cancelled, the money returns; other orders go to the shared cancel. */
	static JSONObject revokeLend(TradeServer.Request r, TradeServer.Handler cancel) throws Exception {
		JSONArray l = list(r.account(), "lends");
		for (int i = 0; i < l.length(); i++) {
			JSONObject e = l.getJSONObject(i);
			if (!e.getString("EntNo").equals(r.body.optString("EntNo"))) continue;
			if (!"未成".equals(e.getString("EntStat"))) throw new TradeServer.Fail(2008, "该委托不可撤单");
			e.put("EntStat", "已撤");
			add(r.account(), null, e.getDouble("Capital"));
			return new JSONObject().put("EntNo", e.get("EntNo")).put("KeyDef", TradeServer.keyDef("EntNo", "委托编号"));
		}
		return cancel.handle(r);
	}

	/** 1314 open lends; 1315 / 1316 dealt lends with their interest (CapitalAll, ProfitAll). */
	static JSONObject lends(TradeServer.Request r, String state) throws Exception {
		JSONArray rs = new JSONArray(), l = list(r.account(), "lends");
		double cap = 0, profit = 0;
		for (int i = 0; i < l.length(); i++) {
			JSONObject e = l.getJSONObject(i);
			// 1315 lends not yet at their end date; 1316 those that reached it within the dates asked
			boolean due = e.getString("EndDate").compareTo(TradeServer.today()) <= 0;
			if (!state.equals(e.getString("EntStat")) || r.cmd == 1315 && due || r.cmd == 1316 && !(due && inDates(e, "EndDate", r.body))) continue;
			rs.put(e);
			cap += e.getDouble("Capital");
			profit += e.getDouble("Profit");
		}
		JSONObject reply = new JSONObject().put(r.cmd == 1314 ? "EntRS" : "DealRS", rs).put("Counter", String.valueOf(rs.length()));
		return r.cmd == 1314 ? reply : reply.put("CapitalAll", TradeServer.money(cap)).put("ProfitAll", TradeServer.money(profit));
	}

	/** Type 101 (long form): 105 market state, 106 the products (12 fields: code, name, days, rate, …, last = market 1 SH / 2 SZ), 107 their rates, asked market first. */
	static String repoQuotes(java.util.Map<String, String> q) throws Exception {
		JSONArray p = repos();
		StringBuilder recs = new StringBuilder(), rates = new StringBuilder();
		int n = 0;
		for (int pass = 0; pass < 2; pass++)
			for (int i = 0; i < p.length(); i++) {
				JSONObject e = p.getJSONObject(i);
				if ((pass == 0) != e.getString("mkt").equals(q.get("PI_3358"))) continue;
				if (n++ > 0) {
					recs.append(',');
					rates.append(',');
				}
				recs.append(String.join(",", e.getString("code"), e.getString("name"), String.valueOf(e.getInt("days")), String.valueOf(e.getDouble("rate")),
						e.getString("fee"), e.getString("max"), e.getString("min"), e.getInt("days") + "天", e.getString("repay"), "", e.getString("pid"), e.getString("mkt")));
				rates.append(e.getDouble("rate"));
			}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Response><ResponseCode>0</ResponseCode><ErrorDesc></ErrorDesc>"
				+ dataArray("105", "5", "1", "0," + TradeServer.now() + ",1," + TradeServer.today() + ",开盘中") + dataArray("106", "12", String.valueOf(n), recs.toString())
				+ dataArray("107", "1", String.valueOf(n), rates.toString()) + "</Response>";
	}

	static String dataArray(String business, String fields, String records, String values) {
		return "<ResponseDataArray><ArrayBusinessType>" + business + "</ArrayBusinessType><ArrayDataType>0</ArrayDataType><ArrayRecordCount>" + records
				+ "</ArrayRecordCount><ArrayFieldCount>" + fields + "</ArrayFieldCount><Records>" + values + "</Records></ResponseDataArray>";
	}

	/** Type 102 (short form, ABT 108): five lend and five borrow rates around the product's rate, quota, time, state, rate. */
	static String repoBook(java.util.Map<String, String> q) throws Exception {
		JSONObject e = repo(String.valueOf(q.get("ParamInt_3361")));
		if (e == null) return TradeHttp.shortForm("102", "1", "代码不存在", "108", "0", "0", "");
		double rate = e.getDouble("rate");
		StringBuilder v = new StringBuilder();
		for (int i = 0; i < 5; i++) v.append(String.format("%.3f,", rate + 0.05 * i));
		for (int i = 0; i < 5; i++) v.append(1000 * (i + 1)).append(',');
		for (int i = 0; i < 5; i++) v.append(String.format("%.3f,", rate - 0.05 * (i + 1)));
		for (int i = 0; i < 5; i++) v.append(800 * (i + 1)).append(',');
		v.append(e.getString("max")).append(',').append(TradeServer.now()).append(",开盘中,").append(rate);
		return TradeHttp.shortForm("102", "0", "", "108", "24", "1", v.toString());
	}

	// ---- idle cash: products (stubs/data/trade-ui/idle.json), exchange records of 1602 ----

	static String idleProducts(java.util.Map<String, String> q) throws Exception {
		JSONArray p = new JSONArray(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/trade-ui/idle.json")), "UTF-8"));
		String[] f = {"StkCode", "StkName", "Rate", "RateDate", "Multiple", "InState", "OutState"};
		StringBuilder v = new StringBuilder();
		for (int i = 0; i < p.length(); i++)
			for (String k : f) v.append(v.length() > 0 ? "," : "").append(p.getJSONObject(i).getString(k));
		return TradeHttp.longForm("0", "", "103", String.valueOf(f.length), String.valueOf(p.length()), v.toString());
	}

	static JSONObject idleRecord(TradeServer.Request r, JSONObject reply) throws Exception {
		boolean in = "B".equals(r.body.optString("EntDir"));
		list(r.account(), "idleRecords").put(new JSONObject().put("DealDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
				.put("DealTime", TradeServer.now()).put("StkName", "闲置资金").put("IncomeType", in ? "存入" : "取出")
				.put("StkCode", r.body.optString("StkCode")).put("EntDir", in ? "存入" : "取出").put("DealMoney", TradeServer.money(Double.parseDouble(r.body.optString("EntAmt").trim())))
				.put("Profit", "0.00"));
		return reply;
	}

	/** 1605: the deposits and withdrawals of the period with their sums. */
	static JSONObject idleRecords(TradeServer.Request r) throws Exception {
		JSONArray rs = new JSONArray(), l = list(r.account(), "idleRecords");
		double buy = 0, sell = 0;
		for (int i = 0; i < l.length(); i++) {
			JSONObject e = l.getJSONObject(i);
			String d = e.getString("DealDate").replace("-", "");
			if (!r.body.optString("BeginDate").isEmpty() && d.compareTo(r.body.optString("BeginDate").replace("-", "")) < 0) continue;
			if (!r.body.optString("EndDate").isEmpty() && d.compareTo(r.body.optString("EndDate").replace("-", "")) > 0) continue;
			rs.put(e);
			if ("存入".equals(e.getString("EntDir"))) buy += e.getDouble("DealMoney");
			else sell += e.getDouble("DealMoney");
		}
		return new JSONObject().put("DealRS", rs).put("Counter", String.valueOf(rs.length())).put("TotalBuy", TradeServer.money(buy))
				.put("TotalSell", TradeServer.money(sell)).put("TotalProfit", "0.00");
	}

	/** BankAccountInfo reads a bank's MoneyType as the list of its currencies ([{MoneyType}]). */
	static JSONObject bankCurrencies(JSONObject reply) throws Exception {
		JSONArray rs = reply.getJSONArray("AcntBankInfo");
		for (int i = 0; i < rs.length(); i++) {
			JSONObject b = rs.getJSONObject(i);
			if (!(b.opt("MoneyType") instanceof JSONArray))
				b.put("MoneyType", new JSONArray().put(new JSONObject().put("MoneyType", b.optString("MoneyType"))));
		}
		return reply;
	}

	/**
	 * The assets screen binds twelve columns a holding (name, code, five labels, five values):
	 * the KeyDef lists them in that order and each row carries the label texts. A label column
	 * takes its value column's alias, so a holding's detail popup (one row an alias) shows the value.
	 */
	static JSONObject holdings(JSONObject reply) throws Exception {
		String[] label = {"MktCap", "市值", "CostPrice", "成本价", "CurAmt", "持仓", "LastPrice", "现价", "Profit", "盈亏"};
		JSONArray rs = reply.getJSONArray("PosRS");
		for (int i = 0; i < rs.length(); i++)
			for (int j = 0; j < label.length; j += 2) rs.getJSONObject(i).put(label[j] + "Key", label[j + 1]);
		return reply.put("KeyDef", TradeServer.keyDef("StkName", "证券名称", "StkCode", "证券代码", "MktCapKey", "市值", "CostPriceKey", "成本价",
				"CurAmtKey", "持仓数量", "LastPriceKey", "最新价", "ProfitKey", "浮动盈亏", "MktCap", "市值", "CostPrice", "成本价", "CurAmt", "持仓数量",
				"LastPrice", "最新价", "Profit", "浮动盈亏", "EnAmt", "可卖数量", "ProfRate", "盈亏比例"));
	}

	/** Fresh sub accounts (the state the tests start from); called with TradeServer.reset. */
	public static synchronized void reset() throws Exception {
		subs = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/trade-ui/subaccounts.json")), "UTF-8"));
	}

	static JSONArray subsOf(JSONObject a) throws Exception {
		if (subs == null) reset();
		JSONArray s = subs.optJSONArray(a.optString("login"));
		return s == null ? new JSONArray() : s;
	}

	static JSONObject capitalAccounts(TradeServer.Request r, TradeServer.Handler main) throws Exception {
		JSONObject reply = main.handle(r);
		JSONArray rs = reply.getJSONArray("AcntRS");
		JSONArray s = subsOf(r.account());
		for (int i = 0; i < s.length(); i++) {
			JSONObject e = s.getJSONObject(i);
			String m = TradeServer.money(e.getDouble("cash"));
			rs.put(new JSONObject().put("SecAcnt", e.getString("SecAcnt")).put("DeptNo", e.getString("DeptNo")).put("MoneyType", e.getString("MoneyType"))
					.put("MoneyName", e.getString("MoneyName")).put("RestCap", m).put("AvalibleCap", m).put("DrawCap", m).put("CanTransCap", m));
		}
		return reply.put("Counter", String.valueOf(rs.length()));
	}

	/** Cash of one fund account: the main one (the login) or a sub account. */
	private static JSONObject holder(JSONObject a, String acnt) throws Exception {
		if (acnt.equals(a.optString("login"))) return null;
		JSONArray s = subsOf(a);
		for (int i = 0; i < s.length(); i++)
			if (s.getJSONObject(i).getString("SecAcnt").equals(acnt)) return s.getJSONObject(i);
		throw new TradeServer.Fail(3101, "资金账号不存在:" + acnt);
	}

	private static double cash(JSONObject a, JSONObject sub) {
		return sub == null ? a.optJSONObject("cash").optDouble("0") - TradeHandlers.frozenCash(a) : sub.optDouble("cash");
	}

	private static void add(JSONObject a, JSONObject sub, double m) throws Exception {
		if (sub == null) a.getJSONObject("cash").put("0", a.getJSONObject("cash").getDouble("0") + m);
		else sub.put("cash", sub.getDouble("cash") + m);
	}

	private static void record(JSONObject a, String dir, String sub, double m) throws Exception {
		a.getJSONArray("transfers").put(new JSONObject().put("SerialNo", TradeServer.nextSerial()).put("TransDate", TradeServer.today())
				.put("TransTime", TradeServer.now()).put("TransDir", dir).put("TransMoney", m).put("BankName", "").put("MoneyType", "0").put("SecAcnt", sub));
	}

	/** 1404 调拨: OccurMoney from AcntOut to AcntIn (fund password of the out account). */
	static JSONObject allot(TradeServer.Request r) throws Exception {
		JSONObject a = r.account(), b = r.body;
		JSONObject out = holder(a, b.optString("AcntOut")), in = holder(a, b.optString("AcntIn"));
		if (b.optString("AcntOut").equals(b.optString("AcntIn"))) throw new TradeServer.Fail(3102, "转出与转入账号相同");
		String pswd = out == null ? a.optString("pswd") : out.optString("pswd");
		if (!pswd.equals(b.optString("OutPswd"))) throw new TradeServer.Fail(3103, "资金密码错误");
		double m;
		try {
			m = Double.parseDouble(b.optString("OccurMoney").trim());
		} catch (NumberFormatException e) {
			throw new TradeServer.Fail(3104, "调拨金额错误");
		}
		if (m <= 0) throw new TradeServer.Fail(3104, "调拨金额错误");
		if (m > cash(a, out) + 1e-6) throw new TradeServer.Fail(3105, "可调拨资金不足");
		add(a, out, -m);
		add(a, in, m);
		record(a, "资金调拨 " + b.optString("AcntOut") + "→" + b.optString("AcntIn"), out == null ? b.optString("AcntIn") : b.optString("AcntOut"), in == null ? m : -m);
		return new JSONObject().put("Info", "调拨成功");
	}

	/** 1405 一键归集: all money of the sub accounts (of MoneyType) into the main account. */
	static JSONObject collect(TradeServer.Request r) throws Exception {
		JSONObject a = r.account();
		if (!a.optString("pswd").equals(r.body.optString("FundPswd"))) throw new TradeServer.Fail(3103, "资金密码错误");
		JSONArray s = subsOf(a);
		double total = 0;
		String from = "";
		for (int i = 0; i < s.length(); i++) {
			JSONObject e = s.getJSONObject(i);
			if (!e.optString("MoneyType").equals(r.body.optString("MoneyType", "0"))) continue;
			if (e.getDouble("cash") > 0) from += (from.isEmpty() ? "" : ",") + e.getString("SecAcnt");
			total += e.getDouble("cash");
			e.put("cash", 0.0);
		}
		if (total <= 0) throw new TradeServer.Fail(3106, "没有可归集的资金");
		add(a, null, total);
		record(a, "一键归集", from, total);
		return new JSONObject().put("Info", "归集成功，共" + TradeServer.money(total) + "元");
	}
}
