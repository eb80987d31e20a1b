/*
 * Command handlers of the stand-in trade server (see TradeServer): login, branches, funds, holdings,
 * quotes, orders and cancels (orders that cross the last price fill at once), queries, transfers,
 * e-sign, password change and the idle-cash product (the margin commands are MarginCommands'). All work
 * on the data of TradeServer.
 */
package stub;

import static stub.TradeServer.HANDLERS;
import static stub.TradeServer.keyDef;
import static stub.TradeServer.money;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stub.TradeServer.Fail;
import stub.TradeServer.Request;

final class TradeHandlers {
	private TradeHandlers() {}

	static void install() {
		HANDLERS.put(108, r -> new JSONObject());
		HANDLERS.put(1101, r -> login(r, false));
		HANDLERS.put(904, TradeHandlers::branches);
		HANDLERS.put(1102, TradeHandlers::changePassword);
		HANDLERS.put(1103, r -> {
			JSONObject a = r.account();
			a.put("signed", "1");
			return new JSONObject().put("SignInfo", "电子签约成功");
		});
		HANDLERS.put(1104, r -> {
			JSONObject a = r.account();
			return new JSONObject().put("HaveSigned", a.optString("signed", "0")).put("CanSign", "1")
					.put("SignInfo", TradeServer.broker(a.optString("broker")).optString("ElcTips"));
		});
		HANDLERS.put(1105, TradeHandlers::capitalAccounts);
		HANDLERS.put(1107, TradeHandlers::bankAccounts);
		HANDLERS.put(1201, TradeHandlers::order);
		HANDLERS.put(1202, TradeHandlers::cancel);
		HANDLERS.put(1301, TradeHandlers::quote);
		HANDLERS.put(1302, TradeHandlers::funds);
		HANDLERS.put(1303, TradeHandlers::positions);
		HANDLERS.put(1304, TradeHandlers::maxBuy);
		HANDLERS.put(1305, r -> orders(r, true, false));
		HANDLERS.put(1306, r -> orders(r, false, false));
		HANDLERS.put(1309, r -> orders(r, true, true));
		HANDLERS.put(1307, r -> deals(r, true));
		HANDLERS.put(1308, r -> deals(r, false));
		HANDLERS.put(1310, TradeHandlers::deliveryOrders);
		HANDLERS.put(1311, TradeHandlers::capitalFlow);
		HANDLERS.put(1312, r -> new JSONObject().put("MatchingRS", new JSONArray()).put("Counter", "0"));
		HANDLERS.put(1313, r -> new JSONObject().put("MatchedRS", new JSONArray()).put("Counter", "0"));
		HANDLERS.put(1401, TradeHandlers::bankTransfer);
		HANDLERS.put(1402, TradeHandlers::transferRecords);
		HANDLERS.put(1406, TradeHandlers::transferRecords);
		HANDLERS.put(1407, TradeHandlers::transferRecords);
		HANDLERS.put(1403, TradeHandlers::bankBalance);
		HANDLERS.put(1404, TradeHandlers::ownTransfer);
		HANDLERS.put(1405, TradeHandlers::ownTransfer);
		HANDLERS.put(1314, r -> new JSONObject().put("EntRS", new JSONArray()).put("Counter", "0"));
		HANDLERS.put(1315, r -> new JSONObject().put("DealRS", new JSONArray()).put("Counter", "0").put("CapitalAll", "0.00").put("ProfitAll", "0.00"));
		HANDLERS.put(1316, r -> new JSONObject().put("DealRS", new JSONArray()).put("Counter", "0").put("ProfitAll", "0.00"));
		HANDLERS.put(1601, TradeHandlers::idleSummary);
		HANDLERS.put(1602, TradeHandlers::idleOrder);
		HANDLERS.put(1603, TradeHandlers::idleDrawAll);
		HANDLERS.put(1604, TradeHandlers::idleHoldings);
		HANDLERS.put(1605, r -> new JSONObject().put("DealRS", new JSONArray()).put("Counter", "0").put("TotalBuy", "0.00").put("TotalSell", "0.00").put("TotalProfit", "0.00"));
	}

	// ---- own accounts, idle-cash product ----

	/** 1404 transfer between own fund accounts, 1405 collection into the main one: the money stays. */
	static JSONObject ownTransfer(Request r) throws Exception {
		JSONObject a = r.account();
		String pswd = r.body.has("OutPswd") ? r.body.optString("OutPswd") : r.body.optString("FundPswd");
		if (!a.optString("pswd").equals(pswd)) throw new Fail(3005, "资金密码错误");
		if (r.cmd == 1404 && r.body.optString("AcntOut").equals(r.body.optString("AcntIn"))) throw new Fail(3007, "转出转入账户相同");
		return new JSONObject().put("Info", r.cmd == 1404 ? "调拨成功" : "归集成功");
	}

	static JSONObject idleSummary(Request r) throws Exception {
		JSONObject a = r.account();
		double idle = a.optDouble("idle", 0);
		return new JSONObject().put("PosMoney", money(idle)).put("CanDrawMoney", money(idle)).put("LastProfit", money(idle * 0.0001)).put("TotalProfit", money(idle * 0.0001));
	}

	/** EntDir "B" moves cash into the idle-cash product, otherwise back out. */
	static JSONObject idleOrder(Request r) throws Exception {
		JSONObject a = r.account();
		double m;
		try {
			m = Double.parseDouble(r.body.optString("EntAmt").trim());
		} catch (NumberFormatException e) {
			throw new Fail(2003, "金额错误");
		}
		JSONObject cash = a.optJSONObject("cash");
		double idle = a.optDouble("idle", 0);
		boolean in = "B".equals(r.body.optString("EntDir")); // the deposit screen sends B, the withdrawal S
		if (m <= 0 || (in ? cash.optDouble("0") - frozenCash(a) : idle) < m) throw new Fail(2006, in ? "可用资金不足" : "可取金额不足");
		cash.put("0", cash.optDouble("0") + (in ? -m : m));
		a.put("idle", idle + (in ? m : -m));
		return new JSONObject().put("EntNo", TradeServer.nextSerial());
	}

	/** 1603 (the withdrawal screen's 全部资金): all the idle cash goes back into the cash account. */
	static JSONObject idleDrawAll(Request r) throws Exception {
		JSONObject a = r.account();
		double idle = a.optDouble("idle", 0);
		if (idle <= 0) throw new Fail(2006, "可取金额不足");
		JSONObject cash = a.optJSONObject("cash");
		cash.put("0", cash.optDouble("0") + idle);
		a.put("idle", 0);
		return new JSONObject().put("Info", "取出成功:" + money(idle) + "元");
	}

	static JSONObject idleHoldings(Request r) throws Exception {
		JSONObject a = r.account();
		JSONArray rs = new JSONArray();
		double idle = a.optDouble("idle", 0);
		if (idle > 0)
			rs.put(new JSONObject().put("StkCode", r.body.optString("StkCode")).put("StkName", "闲置资金").put("TotalMoney", money(idle))
					.put("CanDrawMoney", money(idle)).put("LastProfit", money(idle * 0.0001)).put("TotalProfit", money(idle * 0.0001)));
		return new JSONObject().put("PosRS", rs).put("Counter", String.valueOf(rs.length())).put("LastProfitAll", money(idle * 0.0001)).put("DrawMoneyAll", money(idle));
	}

	// ---- login and session ----

	static JSONObject login(Request r, boolean credit) throws Exception {
		JSONObject b = r.body;
		JSONObject a = TradeServer.find(b.optString("LoginAcnt"), b.optString("Pswd"));
		String chosen = TradeServer.PHONE_BROKER.get(r.remark);
		if (a != null && chosen != null && !chosen.equals(a.optString("broker"))) a = null;
		if (a == null) {
			boolean known = false;
			for (int i = 0; i < TradeServer.accounts.length(); i++)
				known |= TradeServer.accounts.optJSONObject(i).optString("login").equals(b.optString("LoginAcnt"));
			throw new Fail(1011, known ? "交易密码错误" : "账号不存在");
		}
		if (a.optBoolean("credit") != credit) throw new Fail(1012, credit ? "该账号不是信用账户" : "该账号是信用账户，请在融资融券登录");
		if (!a.optString("dept").equals(b.optString("DeptNo")) && "1".equals(TradeServer.broker(a.optString("broker")).optString("DeptFlag")))
			throw new Fail(1013, "营业部选择错误");
		String way = b.optString("AuthWay");
		String[] factor = "1".equals(way) ? new String[] {"dyn", "DynPswd", "动态口令错误"} : "2".equals(way) ? new String[] {"sms", "SMSPwd", "短信口令错误"}
				: "3".equals(way) ? new String[] {"comm", "CommPswd", "通讯密码错误"} : null;
		if (factor != null && (a.optString(factor[0]).isEmpty() || !a.optString(factor[0]).equals(b.optString(factor[1])))) throw new Fail(1014, factor[2]);
		String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		TradeServer.TOKENS.put(token, a);
		JSONArray banks = new JSONArray();
		JSONArray bank = a.optJSONArray("bank");
		for (int i = 0; i < bank.length(); i++) {
			JSONObject k = bank.optJSONObject(i);
			banks.put(new JSONObject().put("BankCode", k.optString("BankCode")).put("BankName", k.optString("BankName"))
					.put("MoneyType", k.optString("MoneyType")).put("BankAcnt", k.optString("BankAcnt")).put("Other", k.optString("Other")));
		}
		return new JSONObject().put("MktType", b.optString("MktType", "Z")).put("Acnt", a.optString("login"))
				.put("DeptNo", a.optString("dept")).put("StkAcnts", a.optJSONArray("stkAcnts")).put("BankInfo", banks)
				.put("UserName", a.optString("name")).put("Extra", token);
	}

	static JSONObject branches(Request r) throws Exception {
		JSONObject b = TradeServer.broker(TradeServer.PHONE_BROKER.getOrDefault(r.remark, ""));
		JSONArray list = b == null ? new JSONArray() : b.optJSONArray("branches");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.length(); i++) {
			JSONObject d = list.optJSONObject(i);
			sb.append(d.optString("id")).append('|').append(d.optString("name")).append('|').append(d.optString("area")).append(":0|\r\n");
		}
		byte[] text = sb.toString().getBytes(StandardCharsets.UTF_8);
		byte[] raw = new byte[4 + text.length + 16];
		int n = list.length();
		raw[0] = (byte) (n >>> 24);
		raw[1] = (byte) (n >>> 16);
		raw[2] = (byte) (n >>> 8);
		raw[3] = (byte) n;
		System.arraycopy(text, 0, raw, 4, text.length);
		return new JSONObject().put("raw", new String(raw, StandardCharsets.ISO_8859_1));
	}

	static JSONObject changePassword(Request r) throws Exception {
		JSONObject a = r.account();
		if (!a.optString("pswd").equals(r.body.optString("OldPswd"))) throw new Fail(1021, "原密码错误");
		String n = r.body.optString("NewPswd");
		if (n.length() != 6 || !n.matches("\\d+")) throw new Fail(1022, "新密码须为6位数字");
		a.put("pswd", n);
		return new JSONObject();
	}

	// ---- funds, holdings, quotes ----

	static double price(String code) throws Fail {
		return TradeServer.stock(code).optDouble("price");
	}

	static double frozenCash(JSONObject a) {
		double f = 0;
		JSONArray o = a.optJSONArray("orders");
		for (int i = 0; i < o.length(); i++) {
			JSONObject e = o.optJSONObject(i);
			if (open(e) && "B".equals(e.optString("EntDir"))) f += e.optDouble("EntPrice") * (e.optInt("EntAmt") - e.optInt("DealAmt"));
		}
		return f;
	}

	static boolean open(JSONObject order) {
		return "未成".equals(order.optString("EntStat"));
	}

	static JSONObject position(JSONObject a, String code) {
		JSONArray p = a.optJSONArray("positions");
		for (int i = 0; i < p.length(); i++)
			if (p.optJSONObject(i).optString("StkCode").equals(code)) return p.optJSONObject(i);
		return null;
	}

	static int sellable(JSONObject a, JSONObject pos) {
		int n = pos.optInt("CurAmt") - pos.optInt("TodayBuy");
		JSONArray o = a.optJSONArray("orders");
		for (int i = 0; i < o.length(); i++) {
			JSONObject e = o.optJSONObject(i);
			if (open(e) && "S".equals(e.optString("EntDir")) && e.optString("StkCode").equals(pos.optString("StkCode")))
				n -= e.optInt("EntAmt") - e.optInt("DealAmt");
		}
		return Math.max(n, 0);
	}

	static double marketValue(JSONObject a) throws Fail {
		double v = 0;
		JSONArray p = a.optJSONArray("positions");
		for (int i = 0; i < p.length(); i++) v += p.optJSONObject(i).optInt("CurAmt") * price(p.optJSONObject(i).optString("StkCode"));
		return v;
	}

	static String market(String code) {
		return code.startsWith("6") ? "沪A" : "深A";
	}

	static JSONObject funds(Request r) throws Exception {
		JSONObject a = r.account();
		JSONArray rs = new JSONArray();
		String[] names = {"人民币", "美元", "港币"};
		String want = r.body.optString("MoneyType", "");
		for (int t = 0; t < 3; t++) {
			if (!want.isEmpty() && !want.equals(String.valueOf(t)) && !"-1".equals(want)) continue;
			double cash = a.optJSONObject("cash").optDouble(String.valueOf(t), 0);
			double mkt = t == 0 ? marketValue(a) : 0;
			double avail = cash - (t == 0 ? frozenCash(a) : 0);
			double profit = 0;
			JSONArray p = a.optJSONArray("positions");
			for (int i = 0; t == 0 && i < p.length(); i++) {
				JSONObject x = p.optJSONObject(i);
				profit += (price(x.optString("StkCode")) - x.optDouble("CostPrice")) * x.optInt("CurAmt");
			}
			rs.put(new JSONObject().put("MoneyType", String.valueOf(t)).put("MoneyName", names[t]).put("TotalCap", money(cash + mkt))
					.put("TotalMktCap", money(mkt)).put("TotalFloatCap", money(profit)).put("RestCap", money(cash))
					.put("AvalibleCap", money(avail)).put("DrawCap", money(avail)));
		}
		return new JSONObject().put("MoneyRS", rs).put("KeyDef", keyDef("TotalCap", "总资产", "TotalMktCap", "总市值", "TotalFloatCap", "浮动盈亏",
				"RestCap", "资金余额", "AvalibleCap", "可用资金", "DrawCap", "可取资金"));
	}

	static JSONObject positions(Request r) throws Exception {
		JSONObject a = r.account();
		String only = "2".equals(r.body.optString("Mode")) || r.body.has("StkCode") && !r.body.has("Mode") ? r.body.optString("StkCode") : "";
		JSONArray rs = new JSONArray();
		JSONArray p = a.optJSONArray("positions");
		for (int i = 0; i < p.length(); i++) {
			JSONObject x = p.optJSONObject(i);
			String code = x.optString("StkCode");
			if (!only.isEmpty() && !only.equals(code) || x.optInt("CurAmt") <= 0) continue;
			double last = price(code), cost = x.optDouble("CostPrice");
			int amt = x.optInt("CurAmt");
			rs.put(new JSONObject().put("StkCode", code).put("StkName", TradeServer.stock(code).optString("name")).put("MktName", market(code))
					.put("CurAmt", String.valueOf(amt)).put("EnAmt", String.valueOf(sellable(a, x))).put("LastPrice", money(last))
					.put("CostPrice", money(cost)).put("BAvgPrice", money(cost)).put("HAvgPrice", money(cost)).put("EPrice", money(cost))
					.put("MktCap", money(last * amt)).put("Profit", money((last - cost) * amt))
					.put("ProfRate", String.format("%.2f%%", cost == 0 ? 0 : (last - cost) * 100 / cost)));
		}
		return new JSONObject().put("PosRS", rs).put("KeyDef", keyDef("StkName", "证券名称", "StkCode", "证券代码", "CurAmt", "持仓数量",
				"EnAmt", "可卖数量", "LastPrice", "最新价", "CostPrice", "成本价", "MktCap", "市值", "Profit", "浮动盈亏", "ProfRate", "盈亏比例"));
	}

	static JSONObject quote(Request r) throws Exception {
		JSONObject s = TradeServer.stock(r.body.optString("StkCode"));
		return quoteJson(s);
	}

	/** Quote fields of one stock; the book is five levels a cent apart around the last price. */
	static JSONObject quoteJson(JSONObject s) throws JSONException {
		double p = s.optDouble("price"), prev = s.optDouble("prev");
		JSONObject q = new JSONObject().put("StkName", s.optString("name")).put("LastPrice", money(prev))
				.put("OpenPrice", money(s.optDouble("open"))).put("NewPrice", money(p)).put("HighPrice", money(s.optDouble("high")))
				.put("LowPrice", money(s.optDouble("low"))).put("FloatRate", String.format("%.2f", (p - prev) * 100 / prev))
				.put("FallStop", money(prev * 0.9)).put("RiseStop", money(prev * 1.1)).put("Time", TradeServer.now())
				.put("MktStat", s.optBoolean("suspended") ? "停牌" : "开盘中");
		for (int i = 1; i <= 5; i++) {
			q.put("Sell" + i + "Price", money(p + 0.01 * i)).put("Sell" + i + "Amt", String.valueOf(100 * (10 + i)));
			q.put("Buy" + i + "Price", money(p - 0.01 * i)).put("Buy" + i + "Amt", String.valueOf(100 * (12 - i)));
		}
		return q;
	}

	static JSONObject maxBuy(Request r) throws Exception {
		JSONObject a = r.account();
		String code = r.body.optString("StkCode");
		double p = r.body.optDouble("QryPrice", 0);
		if (p <= 0) p = price(code);
		double avail = a.optJSONObject("cash").optDouble("0") - frozenCash(a);
		long amt = (long) (avail / (p * 1.0003) / 100) * 100;
		return new JSONObject().put("Amt", String.valueOf(Math.max(amt, 0)));
	}

	// ---- orders ----

	/** The code of a refused order: OrderHandler.dispatchResponse shows its text (case 1). */
	static final int REFUSED = 1;

	static JSONObject order(Request r) throws Exception {
		JSONObject a = r.account();
		JSONObject b = r.body;
		String code = b.optString("StkCode");
		JSONObject s = TradeServer.stock(code);
		JSONObject broker = TradeServer.broker(a.optString("broker"));
		if ("1".equals(broker.optString("EleopenwtRight")) && !"1".equals(a.optString("signed")))
			throw new Fail(1022, "您尚未签署手机委托协议，请先签约");
		if (s.optBoolean("suspended")) throw new Fail(REFUSED, s.optString("name") + "已停牌，不能委托");
		String dir = b.optString("EntDir");
		int amt;
		double p;
		try {
			amt = Integer.parseInt(b.optString("EntAmt").trim());
			p = "0".equals(b.optString("EntType", "0")) ? Double.parseDouble(b.optString("EntPrice").trim()) : s.optDouble("price");
		} catch (NumberFormatException e) {
			throw new Fail(REFUSED, "委托价格或数量错误");
		}
		double prev = s.optDouble("prev");
		if (amt <= 0) throw new Fail(REFUSED, "委托数量错误");
		if (p < Math.round(prev * 90) / 100.0 - 1e-6 || p > Math.round(prev * 110) / 100.0 + 1e-6) throw new Fail(REFUSED, "委托价格超出涨跌停限制");
		JSONObject pos = position(a, code);
		if ("B".equals(dir)) {
			if (amt % 100 != 0) throw new Fail(REFUSED, "买入数量必须为100股的整数倍");
			if (p * amt * 1.0003 > a.optJSONObject("cash").optDouble("0") - frozenCash(a) + 1e-6) throw new Fail(REFUSED, "可用资金不足");
		} else if ("S".equals(dir)) {
			if (pos == null || sellable(a, pos) < amt) throw new Fail(REFUSED, "可卖数量不足");
		} else {
			throw new Fail(REFUSED, "买卖方向错误");
		}
		String no = TradeServer.nextSerial();
		JSONObject o = new JSONObject().put("EntNo", no).put("EntDate", TradeServer.today()).put("EntTime", TradeServer.now())
				.put("StkCode", code).put("EntDir", dir).put("EntPrice", p).put("EntAmt", amt).put("DealAmt", 0).put("EntStat", "未成").put("WDAmt", 0);
		a.optJSONArray("orders").put(o);
		double last = s.optDouble("price");
		if ("B".equals(dir) ? p >= last : p <= last) fill(a, o, last);
		return new JSONObject().put("EntNo", no);
	}

	/** Fills the whole order at price: cash, position and a deal record. */
	static void fill(JSONObject a, JSONObject o, double price) throws JSONException {
		int amt = o.optInt("EntAmt");
		String code = o.optString("StkCode");
		double value = price * amt, fee = Math.max(5, value * 0.0003) + ("S".equals(o.optString("EntDir")) ? value * 0.001 : 0);
		JSONObject cash = a.optJSONObject("cash");
		JSONObject pos = position(a, code);
		if ("B".equals(o.optString("EntDir"))) {
			cash.put("0", cash.optDouble("0") - value - fee);
			if (pos == null) a.optJSONArray("positions").put(pos = new JSONObject().put("StkCode", code).put("CurAmt", 0).put("CostPrice", 0.0));
			int held = pos.optInt("CurAmt");
			pos.put("CostPrice", (pos.optDouble("CostPrice") * held + value + fee) / (held + amt));
			pos.put("CurAmt", held + amt).put("TodayBuy", pos.optInt("TodayBuy") + amt);
		} else {
			cash.put("0", cash.optDouble("0") + value - fee);
			pos.put("CurAmt", pos.optInt("CurAmt") - amt);
		}
		o.put("DealAmt", amt).put("EntStat", "已成").put("DealPrice", price);
		a.optJSONArray("deals").put(new JSONObject().put("SerialNo", TradeServer.nextSerial()).put("DealDate", TradeServer.today())
				.put("DealTime", TradeServer.now()).put("EntNo", o.optString("EntNo")).put("StkCode", code).put("EntDir", o.optString("EntDir"))
				.put("DealPrice", price).put("DealAmt", amt).put("Fee", fee));
	}

	static JSONObject cancel(Request r) throws Exception {
		JSONObject a = r.account();
		JSONArray o = a.optJSONArray("orders");
		for (int i = 0; i < o.length(); i++) {
			JSONObject e = o.optJSONObject(i);
			if (e.optString("EntNo").equals(r.body.optString("EntNo"))) {
				if (!open(e)) throw new Fail(2011, "该委托已" + e.optString("EntStat") + "，不能撤单");
				e.put("EntStat", "已撤").put("WDAmt", e.optInt("EntAmt") - e.optInt("DealAmt"));
				return new JSONObject().put("EntNo", e.optString("EntNo")).put("KeyDef", keyDef("EntNo", "委托编号"));
			}
		}
		throw new Fail(2012, "委托不存在");
	}

	static boolean inRange(String date, JSONObject b) {
		String from = b.optString("BeginDate"), to = b.optString("EndDate");
		return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
	}

	static JSONObject orders(Request r, boolean today, boolean revocable) throws Exception {
		JSONObject a = r.account();
		JSONArray rs = new JSONArray();
		JSONArray o = a.optJSONArray("orders");
		for (int i = o.length() - 1; i >= 0; i--) {
			JSONObject e = o.optJSONObject(i);
			String date = e.optString("EntDate");
			if (today ? !date.equals(TradeServer.today()) : !inRange(date, r.body)) continue;
			if (revocable && !open(e)) continue;
			String code = e.optString("StkCode");
			boolean buy = "B".equals(e.optString("EntDir"));
			rs.put(new JSONObject().put("EntNo", e.optString("EntNo")).put("EntName", buy ? "买入" : "卖出").put("StkCode", code)
					.put("StkName", TradeServer.stock(code).optString("name")).put("MktName", market(code)).put("EntPrice", money(e.optDouble("EntPrice")))
					.put("EntAmt", e.optString("EntAmt")).put("EntTime", e.optString("EntTime")).put("EntDate", date).put("DealAmt", e.optString("DealAmt"))
					.put("WDTag", open(e) ? "0" : "1").put("WDStat", open(e) ? "可撤" : "").put("WDAmt", e.optString("WDAmt"))
					.put("EntStat", e.optString("EntStat")).put("DealPrice", money(e.optDouble("DealPrice", 0))).put("EntDir", buy ? "买入" : "卖出")
					.put("FrzMoney", money(buy && open(e) ? e.optDouble("EntPrice") * e.optInt("EntAmt") : 0))
					.put("DealMoney", money(e.optDouble("DealPrice", 0) * e.optInt("DealAmt"))).put("StkAcnt", stkAcnt(a, code))
					.put("MktType", code.startsWith("6") ? "1" : "2").put("DirType", buy ? "B" : "S"));
		}
		return new JSONObject().put("EntRS", rs).put("Counter", String.valueOf(rs.length())).put("KeyDef", keyDef("StkName", "证券名称",
				"StkCode", "证券代码", "EntDir", "买卖", "EntPrice", "委托价格", "EntAmt", "委托数量", "DealPrice", "成交价格", "DealAmt", "成交数量", "EntStat", "状态",
				"WDStat", "撤单状态", "EntDate", "委托日期", "EntTime", "委托时间", "EntNo", "委托编号"));
	}

	static String stkAcnt(JSONObject a, String code) {
		JSONArray s = a.optJSONArray("stkAcnts");
		for (int i = 0; i < s.length(); i++)
			if (s.optJSONObject(i).optString("AcntType").equals(code.startsWith("6") ? "1" : "0")) return s.optJSONObject(i).optString("StkAcnt");
		return "";
	}

	static JSONObject deals(Request r, boolean today) throws Exception {
		JSONObject a = r.account();
		JSONArray rs = new JSONArray();
		JSONArray d = a.optJSONArray("deals");
		for (int i = d.length() - 1; i >= 0; i--) {
			JSONObject e = d.optJSONObject(i);
			String date = e.optString("DealDate");
			if (today ? !date.equals(TradeServer.today()) : !inRange(date, r.body)) continue;
			String code = e.optString("StkCode");
			double money = e.optDouble("DealPrice") * e.optInt("DealAmt");
			rs.put(new JSONObject().put("SerialNo", e.optString("SerialNo")).put("StkCode", code).put("StkName", TradeServer.stock(code).optString("name"))
					.put("MktName", market(code)).put("StkAcnt", stkAcnt(a, code)).put("ExchName", market(code)).put("DealPrice", money(e.optDouble("DealPrice")))
					.put("DealAmt", e.optString("DealAmt")).put("DealMoney", money(money)).put("DealTime", e.optString("DealTime"))
					.put("DealDate", date).put("DealStat", "成交").put("EntNo", e.optString("EntNo")).put("Comm", money(e.optDouble("Fee", 5)))
					.put("Stamp", "0.00").put("TransFee", "0.00").put("DealFee", money(e.optDouble("Fee", 5)))
					.put("EntDir", "B".equals(e.optString("EntDir")) ? "买入" : "卖出").put("DirType", e.optString("EntDir")));
		}
		return new JSONObject().put("DealRS", rs).put("Counter", String.valueOf(rs.length())).put("KeyDef", keyDef("StkName", "证券名称",
				"StkCode", "证券代码", "DealMoney", "成交金额", "DealPrice", "成交价格", "DealAmt", "成交数量", "DealDate", "成交日期", "DealTime", "成交时间", "EntDir", "买卖"));
	}

	/** Delivery orders: deals as security rows (ExchType 0), bank transfers as bank rows (ExchType 1). */
	static JSONObject deliveryOrders(Request r) throws Exception {
		JSONObject a = r.account();
		JSONArray rs = new JSONArray();
		JSONArray d = a.optJSONArray("deals");
		for (int i = 0; i < d.length(); i++) {
			JSONObject e = d.optJSONObject(i);
			if (!inRange(e.optString("DealDate"), r.body)) continue;
			String code = e.optString("StkCode");
			boolean buy = "B".equals(e.optString("EntDir"));
			rs.put(new JSONObject().put("ExchType", "0").put("Dir", e.optString("EntDir")).put("SrvName", buy ? "证券买入" : "证券卖出")
					.put("StkName", TradeServer.stock(code).optString("name")).put("OccurMoney", money(dealCash(e)))
					.put("DealDate", e.optString("DealDate")).put("DealPrice", money(e.optDouble("DealPrice"))).put("SerialNo", e.optString("SerialNo"))
					.put("MoneyName", "人民币"));
		}
		JSONArray t = a.optJSONArray("transfers");
		for (int i = 0; i < t.length(); i++) {
			JSONObject e = t.optJSONObject(i);
			if (!inRange(e.optString("TransDate"), r.body)) continue;
			rs.put(new JSONObject().put("ExchType", "1").put("Dir", "").put("SrvName", e.optString("TransDir")).put("StkName", e.optString("BankName"))
					.put("OccurMoney", money(e.optDouble("TransMoney"))).put("DealDate", e.optString("TransDate")).put("DealPrice", "")
					.put("SerialNo", e.optString("SerialNo")).put("MoneyName", "人民币"));
		}
		return new JSONObject().put("DealRS", rs).put("Counter", String.valueOf(rs.length())).put("KeyDef", keyDef("Dir", "方向", "SrvName", "业务",
				"StkName", "名称", "OccurMoney", "发生金额", "DealDate", "日期", "DealPrice", "成交价", "SerialNo", "流水号", "MoneyName", "币种"));
	}

	/** The cash a deal moved, its fee too: a buy -(amount + fee), a sell amount - fee. */
	static double dealCash(JSONObject deal) {
		return ("B".equals(deal.optString("EntDir")) ? -1 : 1) * deal.optDouble("DealPrice") * deal.optInt("DealAmt") - deal.optDouble("Fee", 0);
	}

	static JSONObject capitalFlow(Request r) throws Exception {
		JSONObject a = r.account();
		JSONArray rs = new JSONArray();
		double in = 0, out = 0;
		// IncomeType -1 all, 0 income, 1 outlay; a row's DirType runs the other way (1 income, 0 outlay),
		// so a row whose DirType equals the IncomeType asked for is left out
		String only = r.body.optString("IncomeType", "-1");
		JSONArray d = a.optJSONArray("deals"), t = a.optJSONArray("transfers");
		// 资金余额 is the cash after each deal (its fee too) or transfer: walk them all from the current cash, newest first
		java.util.List<JSONObject> all = new java.util.ArrayList<>();
		for (int i = 0; i < d.length() + t.length(); i++) all.add(i < d.length() ? d.optJSONObject(i) : t.optJSONObject(i - d.length()));
		all.sort(java.util.Comparator.comparing(o -> o.optString("DealDate", o.optString("TransDate")) + o.optString("DealTime", o.optString("TransTime")) + o.optString("SerialNo")));
		java.util.Map<JSONObject, String> rest = new java.util.IdentityHashMap<>();
		double cash = a.optJSONObject("cash").optDouble("0");
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject e = all.get(i);
			rest.put(e, money(cash));
			cash -= e.has("TransMoney") ? e.optDouble("TransMoney") : dealCash(e);
		}
		for (int i = 0; i < d.length(); i++) {
			JSONObject e = d.optJSONObject(i);
			boolean buy = "B".equals(e.optString("EntDir"));
			if (!inRange(e.optString("DealDate"), r.body) || only.equals(buy ? "0" : "1")) continue;
			double m = dealCash(e);
			if (buy) out -= m; else in += m;
			String code = e.optString("StkCode");
			rs.put(new JSONObject().put("ExchType", "0").put("SrvName", buy ? "证券买入" : "证券卖出").put("DealDate", e.optString("DealDate"))
					.put("DealTime", e.optString("DealTime")).put("MoneyName", "人民币").put("OccurMoney", money(m))
					.put("RestCap", rest.get(e)).put("StkName", TradeServer.stock(code).optString("name"))
					.put("StkCode", code).put("Dir", e.optString("EntDir")).put("DirType", buy ? "0" : "1").put("Flag", "0").put("SerialNo", e.optString("SerialNo")));
		}
		for (int i = 0; i < t.length(); i++) {
			JSONObject e = t.optJSONObject(i);
			double m = e.optDouble("TransMoney");
			if (!inRange(e.optString("TransDate"), r.body) || only.equals(m >= 0 ? "1" : "0")) continue;
			if (m >= 0) in += m; else out -= m;
			rs.put(new JSONObject().put("ExchType", "1").put("SrvName", e.optString("TransDir")).put("DealDate", e.optString("TransDate"))
					.put("DealTime", e.optString("TransTime")).put("MoneyName", "人民币").put("OccurMoney", money(m))
					.put("RestCap", rest.get(e)).put("DirType", m >= 0 ? "1" : "0").put("Flag", "0")
					.put("SerialNo", e.optString("SerialNo")));
		}
		// SortID DealDate (date, then time) or OccurMoney; SortDir 1 newest / highest first, 2 the other way
		java.util.List<JSONObject> rows = new java.util.ArrayList<>();
		for (int i = 0; i < rs.length(); i++) rows.add(rs.getJSONObject(i));
		java.util.Comparator<JSONObject> by = "OccurMoney".equals(r.body.optString("SortID")) ? java.util.Comparator.comparingDouble(o -> o.optDouble("OccurMoney"))
				: java.util.Comparator.comparing(o -> o.optString("DealDate") + o.optString("DealTime"));
		rows.sort("2".equals(r.body.optString("SortDir")) ? by : by.reversed());
		rs = new JSONArray(rows);
		rs.put(new JSONObject().put("Flag", "1").put("DirType", "1").put("OccurMoney", money(in)));
		rs.put(new JSONObject().put("Flag", "1").put("DirType", "0").put("OccurMoney", money(out)));
		return new JSONObject().put("MoneyRS", rs).put("KeyDef", keyDef("DirType", "收支", "SrvName", "业务名称", "StkName", "证券名称",
				"MoneyName", "币种", "OccurMoney", "发生金额", "RestCap", "资金余额", "DealDate", "发生日期"));
	}

	// ---- accounts and transfers ----

	/** 1105 lists the sub fund accounts beside the main one (the login): none here; TradeUiCommands adds them. */
	static JSONObject capitalAccounts(Request r) throws Exception {
		r.account();
		return new JSONObject().put("AcntRS", new JSONArray()).put("Counter", "0");
	}

	static JSONObject bankAccounts(Request r) throws Exception {
		JSONObject a = r.account();
		JSONArray rs = new JSONArray();
		JSONArray bank = a.optJSONArray("bank");
		for (int i = 0; i < bank.length(); i++) {
			JSONObject k = bank.optJSONObject(i);
			rs.put(new JSONObject().put("Acnt", a.optString("login")).put("BankCode", k.optString("BankCode")).put("BankName", k.optString("BankName"))
					.put("BankAcnt", k.optString("BankAcnt")).put("MoneyType", k.optString("MoneyType")).put("MainFlag", i == 0 ? "1" : "0")
					.put("Bank2StockType", "2").put("Stock2BankType", "1").put("IsSupportQryBankMoney", "Y").put("QryBankMoneyType", "1").put("Other", ""));
		}
		return new JSONObject().put("AcntBankInfo", rs).put("Counter", String.valueOf(rs.length()));
	}

	static JSONObject bankOf(JSONObject a, String code) throws Fail {
		JSONArray bank = a.optJSONArray("bank");
		for (int i = 0; i < bank.length(); i++)
			if (code.isEmpty() || bank.optJSONObject(i).optString("BankCode").equals(code)) return bank.optJSONObject(i);
		throw new Fail(3001, "未找到银行账户");
	}

	/** TransType "0": bank to securities (bank password), "1": securities to bank (fund password). */
	static JSONObject bankTransfer(Request r) throws Exception {
		JSONObject a = r.account();
		JSONObject k = bankOf(a, r.body.optString("BankCode"));
		boolean in = "0".equals(r.body.optString("TransType"));
		double m;
		try {
			m = Double.parseDouble(r.body.optString("TransCap").trim());
		} catch (NumberFormatException e) {
			throw new Fail(3002, "转账金额错误");
		}
		if (m <= 0) throw new Fail(3002, "转账金额错误");
		JSONObject cash = a.optJSONObject("cash");
		if (in) {
			if (!k.optString("pswd").equals(r.body.optString("BankPswd"))) throw new Fail(3003, "银行密码错误");
			if (k.optDouble("balance") < m) throw new Fail(3004, "银行余额不足");
			k.put("balance", k.optDouble("balance") - m);
			cash.put("0", cash.optDouble("0") + m);
		} else {
			if (!a.optString("pswd").equals(r.body.optString("FundPswd"))) throw new Fail(3005, "资金密码错误");
			if (cash.optDouble("0") - frozenCash(a) < m) throw new Fail(3006, "可取资金不足");
			cash.put("0", cash.optDouble("0") - m);
			k.put("balance", k.optDouble("balance") + m);
		}
		String no = TradeServer.nextSerial();
		a.optJSONArray("transfers").put(new JSONObject().put("SerialNo", no).put("TransDate", TradeServer.today()).put("TransTime", TradeServer.now())
				.put("TransDir", in ? "银行转证券" : "证券转银行").put("TransMoney", in ? m : -m).put("BankName", k.optString("BankName")).put("MoneyType", "0"));
		return new JSONObject().put("SerialNo", no).put("KeyDef", keyDef("SerialNo", "流水号"));
	}

	/** QryBankMoneyType "1" (1107): the app asks for the fund password and sends it as BankPswd. */
	static JSONObject bankBalance(Request r) throws Exception {
		JSONObject a = r.account();
		JSONObject k = bankOf(a, r.body.optString("BankCode"));
		if (!a.optString("pswd").equals(r.body.optString("BankPswd"))) throw new Fail(3005, "资金密码错误");
		return new JSONObject().put("RestCap", money(k.optDouble("balance"))).put("KeyDef", keyDef("RestCap", "银行余额"));
	}

	static JSONObject transferRecords(Request r) throws Exception {
		JSONObject a = r.account();
		JSONArray rs = new JSONArray();
		JSONArray t = a.optJSONArray("transfers");
		double sum = 0;
		String bank = a.optJSONArray("bank").optJSONObject(0).optString("BankName"); // sub accounts keep their money at the account's bank
		for (int i = t.length() - 1; i >= 0; i--) {
			JSONObject e = t.optJSONObject(i);
			if (r.cmd == 1406 ? !e.optString("TransDate").equals(TradeServer.today()) : !inRange(e.optString("TransDate"), r.body)) continue; // 1406: today's
			double m = e.optDouble("TransMoney");
			sum += Math.abs(m);
			rs.put(new JSONObject().put("TransDir", e.optString("TransDir")).put("TransStat", "成功").put("BankName", e.optString("BankName"))
					.put("MoneyName", "人民币").put("MoneyType", "0").put("TransMoney", money(Math.abs(m))).put("TransDate", e.optString("TransDate"))
					.put("TransTime", e.optString("TransDate") + " " + e.optString("TransTime")).put("Remark", "").put("SerialNo", e.optString("SerialNo"))
					.put("AcntOut", m < 0 ? a.optString("login") : "").put("AcntIn", m >= 0 ? a.optString("login") : "").put("DirType", m >= 0 ? "1" : "0").put("Flag", "0")
					.put("MainAcnt", a.optString("login")).put("MainBank", bank).put("SecAcnt", e.optString("SecAcnt")).put("SecBank", e.has("SecAcnt") ? bank : ""));
		}
		if (r.cmd != 1402) rs.put(new JSONObject().put("Flag", "1").put("TransMoney", money(sum))); // capital management reads the last row as the total
		return new JSONObject().put("TransRS", rs).put("Counter", String.valueOf(rs.length())).put("KeyDef", keyDef("TransMoney", "转账金额",
				"TransTime", "转账时间", "Remark", "备注", "SerialNo", "流水号"));
	}
}
