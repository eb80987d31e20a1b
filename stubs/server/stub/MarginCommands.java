/*
 * Stand-in margin (融资融券) commands 1701-1714 of the stub trade server: credit login, margin orders that
 * open contracts, repayments that close them, collateral checks and moves, target lists. State: the credit
 * accounts of stubs/data/trade/accounts.json (contracts, cash, positions) plus stubs/data/margin/margin.json.
 */
package stub;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MarginCommands {
	static JSONObject data;
	private static JSONArray loadedFor;

	private MarginCommands() {}

	public static void install() {
		TradeServer.HANDLERS.put(1701, MarginCommands::login);
		TradeServer.HANDLERS.put(1702, MarginCommands::order);
		TradeServer.HANDLERS.put(1703, MarginCommands::cashRepay);
		TradeServer.HANDLERS.put(1704, MarginCommands::stockRepay);
		TradeServer.HANDLERS.put(1705, MarginCommands::asset);
		TradeServer.HANDLERS.put(1706, r -> contracts(r, true));
		TradeServer.HANDLERS.put(1707, r -> contracts(r, false));
		TradeServer.HANDLERS.put(1710, r -> targets(r, "finTargets"));
		TradeServer.HANDLERS.put(1711, r -> targets(r, "lendTargets"));
		TradeServer.HANDLERS.put(1712, MarginCommands::verify);
		TradeServer.HANDLERS.put(1713, MarginCommands::transfer);
		TradeServer.HANDLERS.put(1714, MarginCommands::sellable);
	}

	/** margin.json, reloaded whenever the trade server reloaded its accounts. */
	static JSONObject data() throws Exception {
		if (loadedFor != TradeServer.accounts) {
			data = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/margin/margin.json")), "UTF-8"));
			loadedFor = TradeServer.accounts;
		}
		return data;
	}

	/** The credit account of a request: by LoginAcnt + Pswd, else by the login token. */
	static JSONObject credit(TradeServer.Request r) throws Exception {
		JSONObject a = TradeServer.find(r.body.optString("LoginAcnt"), r.body.optString("Pswd"));
		if (a == null || !a.optBoolean("credit")) a = r.account();
		if (!a.optBoolean("credit")) throw new TradeServer.Fail(9777, "该账户未开通融资融券权限，请先签署融资融券合同");
		if (!a.has("contracts")) a.put("contracts", new JSONArray());
		return a;
	}

	/** 1701: the ordinary login checks (broker, branch, passwords) for a credit account; an account without
	 * margin rights gets 9777, which the login screen answers with the margin-contract signing prompt. */
	static JSONObject login(TradeServer.Request r) throws Exception {
		try {
			return TradeHandlers.login(r, true);
		} catch (TradeServer.Fail f) {
			if (f.code == 1012) throw new TradeServer.Fail(9777, "该账户未开通融资融券权限，请先签署融资融券合同");
			throw f;
		}
	}

	static double price(String code) throws Exception {
		return TradeServer.stock(code).optDouble("price");
	}

	static double outMoney(JSONObject c) {
		return c.optDouble("Money") - c.optDouble("RepaidMoney");
	}

	static int outAmt(JSONObject c) {
		return c.optInt("Amt") - c.optInt("RepaidAmt");
	}

	static boolean open(JSONObject c) {
		return "1".equals(c.optString("EntType")) ? outMoney(c) > 0.005 : outAmt(c) > 0;
	}

	static JSONObject position(JSONObject a, String code) throws JSONException {
		JSONArray ps = a.getJSONArray("positions");
		for (int i = 0; i < ps.length(); i++)
			if (ps.getJSONObject(i).optString("StkCode").equals(code)) return ps.getJSONObject(i);
		return null;
	}

	/** Adds (or with a negative amount removes) shares; a buy at price moves the cost price. */
	static void addShares(JSONObject a, String code, int amt, double price) throws JSONException {
		JSONObject p = position(a, code);
		if (p == null) {
			p = new JSONObject().put("StkCode", code).put("CurAmt", 0).put("CostPrice", 0.0);
			a.getJSONArray("positions").put(p);
		}
		int now = p.optInt("CurAmt") + amt;
		if (amt > 0 && now > 0) p.put("CostPrice", (p.optDouble("CostPrice") * p.optInt("CurAmt") + price * amt) / now);
		p.put("CurAmt", now);
		if (now == 0) {
			JSONArray ps = a.getJSONArray("positions");
			for (int i = 0; i < ps.length(); i++) if (ps.getJSONObject(i) == p) ps.remove(i);
		}
	}

	static double cash(JSONObject a) {
		return a.optJSONObject("cash").optDouble("0");
	}

	static void addCash(JSONObject a, double v) throws JSONException {
		a.getJSONObject("cash").put("0", Math.round((cash(a) + v) * 100) / 100.0);
	}

	static JSONObject limits(JSONObject a) throws Exception {
		JSONObject l = data().getJSONObject("limits").optJSONObject(a.optString("login"));
		return l != null ? l : new JSONObject().put("fin", 0).put("marg", 0);
	}

	static JSONObject target(String list, String code) throws Exception {
		JSONArray t = data().getJSONArray(list);
		for (int i = 0; i < t.length(); i++) if (t.getJSONObject(i).optString("code").equals(code)) return t.getJSONObject(i);
		return null;
	}

	/** Totals of a credit account: [finDebt, margDebt(market value of lent shares), mktValue, income, conIncome, interest]. */
	static double[] totals(JSONObject a) throws Exception {
		double fin = 0, marg = 0, mkt = 0, income = 0, conIncome = 0, interest = 0;
		JSONArray cs = a.getJSONArray("contracts");
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			if (!open(c)) continue;
			double p = price(c.optString("StkCode"));
			if ("1".equals(c.optString("EntType"))) {
				fin += outMoney(c);
				conIncome += p * c.optInt("Amt") - c.optDouble("Money");
			} else {
				marg += p * outAmt(c);
				conIncome += (c.optDouble("Money") / Math.max(1, c.optInt("Amt")) - p) * outAmt(c);
			}
			interest += interest(c);
		}
		JSONArray ps = a.getJSONArray("positions");
		for (int i = 0; i < ps.length(); i++) {
			JSONObject p = ps.getJSONObject(i);
			double now = price(p.optString("StkCode"));
			mkt += now * p.optInt("CurAmt");
			income += (now - p.optDouble("CostPrice")) * p.optInt("CurAmt");
		}
		return new double[] {fin, marg, mkt, income, conIncome, interest};
	}

	/** Interest accrued so far: outstanding amount x yearly rate x days / 360. */
	static double interest(JSONObject c) throws Exception {
		long days = Math.max(1, (java.time.LocalDate.now().toEpochDay() - java.time.LocalDate.parse(c.optString("OpenDate"),
				java.time.format.DateTimeFormatter.BASIC_ISO_DATE).toEpochDay()));
		double base = "1".equals(c.optString("EntType")) ? outMoney(c) : outAmt(c) * price(c.optString("StkCode"));
		return base * c.optDouble("IntRate") / 100 * days / 360;
	}

	static JSONObject asset(TradeServer.Request r) throws Exception {
		JSONObject a = credit(r);
		double[] t = totals(a);
		double cash = cash(a), prop = cash + t[2], debt = t[0] + t[1];
		JSONObject l = limits(a);
		double used = (t[0] + t[1]) * 0.5, deposit = prop - debt;
		double ratio = debt > 0 ? prop / debt * 100 : 999.99;
		double cost = prop - t[3];
		String m = TradeServer.money(0);
		return new JSONObject().put("Prop", TradeServer.money(prop)).put("Income", TradeServer.money(t[3]))
				.put("IncomeRat", TradeServer.money(cost > 0 ? t[3] / cost * 100 : 0)).put("Cash", TradeServer.money(cash))
				.put("MktValue", TradeServer.money(t[2])).put("FrzSecu", m).put("TotalDebt", TradeServer.money(debt))
				.put("FinDebt", TradeServer.money(t[0])).put("MargDebt", TradeServer.money(t[1])).put("Deposit", TradeServer.money(deposit))
				.put("DepositRat", TradeServer.money(debt > 0 ? deposit / debt * 100 : 0)).put("EnabDeposit", TradeServer.money(Math.max(0, deposit - used)))
				.put("UsedDeposit", TradeServer.money(used)).put("Credit", TradeServer.money(l.optDouble("fin") + l.optDouble("marg")))
				.put("FinEnable", TradeServer.money(Math.max(0, l.optDouble("fin") - t[0]))).put("FinUsed", TradeServer.money(t[0]))
				.put("MargEnable", TradeServer.money(Math.max(0, l.optDouble("marg") - t[1]))).put("MargUsed", TradeServer.money(t[1]))
				.put("FinRate", data().optString("finRate")).put("MargRate", data().optString("margRate"))
				.put("GuaranRat", TradeServer.money(ratio)).put("ConIncome", TradeServer.money(t[4]))
				.put("ConIncomeRat", TradeServer.money(debt > 0 ? t[4] / debt * 100 : 0))
				.put("AddColMoney", TradeServer.money(ratio < data().optDouble("warnLine") ? debt * data().optDouble("warnLine") / 100 - prop : 0))
				.put("DrawColMoney", TradeServer.money(ratio > 300 && debt > 0 ? prop - debt * 3 : (debt > 0 ? 0 : cash)))
				.put("MktIncome", TradeServer.money(t[3])).put("MktIncomeRat", TradeServer.money(cost > 0 ? t[3] / cost * 100 : 0))
				.put("RepayEnable", TradeServer.money(Math.min(cash, t[0] + t[5])));
	}

	static final String[] KEYS = {"0SerialNo", "合约编号", "0StkName", "证券名称", "0StkCode", "证券代码", "0EntName", "合约类型",
			"0OpenDate", "开仓日期", "0EndDate", "到期日期", "1Money", "融资金额", "1RepaidMoney", "已还金额", "1OutstandMoney", "未还金额",
			"1ConAcc", "合约利息", "1OutstandAcc", "未还利息", "2Amt", "融券数量", "2RepaidAmt", "已还数量", "2OutstandAmt", "未还数量",
			"2FrzMoney", "冻结金额", "2ConFee", "融券费用", "2OutstandFee", "未还费用", "0Income", "合约盈亏", "0IntRate", "年利率",
			"0MktName", "交易市场", "0OverPen", "逾期罚息", "0EntType", "类型代码"};

	/** 1706 open contracts / 1707 closed ones, by DealType ("-1" all, "0" financing, "1" lending) and filters. */
	static JSONObject contracts(TradeServer.Request r, boolean wantOpen) throws Exception {
		JSONObject a = credit(r);
		String type = r.body.optString("DealType", "-1");
		String serial = r.body.optString("SerialNo"), code = r.body.optString("StkCode");
		JSONArray rs = new JSONArray();
		double finMoney = 0, finIncome = 0;
		JSONArray cs = a.getJSONArray("contracts");
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			boolean fin = "1".equals(c.optString("EntType"));
			if (open(c) != wantOpen) continue;
			if ("0".equals(type) && !fin || "1".equals(type) && fin) continue;
			if (!serial.isEmpty() && !serial.equals(c.optString("SerialNo"))) continue;
			if (!code.isEmpty() && !code.equals(c.optString("StkCode"))) continue;
			JSONObject s = TradeServer.stock(c.optString("StkCode"));
			double p = s.optDouble("price"), acc = interest(c);
			double income = fin ? p * c.optInt("Amt") - c.optDouble("Money")
					: (c.optDouble("Money") / Math.max(1, c.optInt("Amt")) - p) * outAmt(c);
			if (fin) {
				finMoney += outMoney(c);
				finIncome += income;
			}
			rs.put(new JSONObject().put("0SerialNo", c.optString("SerialNo")).put("0StkName", s.optString("name"))
					.put("0StkCode", c.optString("StkCode")).put("0EntName", fin ? "融资" : "融券").put("0EntType", c.optString("EntType"))
					.put("0OpenDate", c.optString("OpenDate")).put("0EndDate", c.optString("EndDate"))
					.put("1Money", TradeServer.money(c.optDouble("Money"))).put("1RepaidMoney", TradeServer.money(c.optDouble("RepaidMoney")))
					.put("1OutstandMoney", TradeServer.money(fin ? outMoney(c) : 0)).put("1ConAcc", TradeServer.money(acc))
					.put("1OutstandAcc", TradeServer.money(wantOpen ? acc : 0)).put("2Amt", String.valueOf(c.optInt("Amt")))
					.put("2RepaidAmt", String.valueOf(c.optInt("RepaidAmt"))).put("2OutstandAmt", String.valueOf(fin ? 0 : outAmt(c)))
					.put("2FrzMoney", TradeServer.money(fin ? 0 : c.optDouble("Money"))).put("2ConFee", TradeServer.money(fin ? 0 : acc))
					.put("2OutstandFee", TradeServer.money(fin || !wantOpen ? 0 : acc)).put("0Income", TradeServer.money(income))
					.put("0IntRate", c.optString("IntRate")).put("0MktName", "1".equals(s.optString("type")) ? "沪A" : "深A")
					.put("0OverPen", TradeServer.money(0)));
		}
		return new JSONObject().put("KeyDef", TradeServer.keyDef(KEYS)).put("OpenRS", rs).put("Counter", String.valueOf(rs.length()))
				.put("FinMoney", TradeServer.money(finMoney)).put("FinIncome", TradeServer.money(finIncome));
	}

	static JSONObject targets(TradeServer.Request r, String list) throws Exception {
		credit(r);
		JSONArray t = data().getJSONArray(list), rs = new JSONArray();
		for (int i = 0; i < t.length(); i++) {
			JSONObject e = t.getJSONObject(i), s = TradeServer.stock(e.optString("code"));
			rs.put(new JSONObject().put("StkName", s.optString("name")).put("StkCode", e.optString("code"))
					.put("StkAmt", e.has("rate") ? e.optString("rate") : String.valueOf(e.optInt("lendable"))).put("StkStat", e.optString("stat")));
		}
		return new JSONObject().put("KeyDef", TradeServer.keyDef("StkName", "证券名称", "StkCode", "证券代码",
				"StkAmt", "finTargets".equals(list) ? "保证金比例" : "可融数量", "StkStat", "状态")).put("StkRS", rs).put("Counter", String.valueOf(rs.length()));
	}

	static JSONObject verify(TradeServer.Request r) throws Exception {
		credit(r);
		String code = r.body.optString("StkCode");
		JSONArray c = data().getJSONArray("collateral");
		for (int i = 0; i < c.length(); i++) if (c.optString(i).equals(code)) return new JSONObject().put("Flag", "1");
		return new JSONObject().put("Flag", "0");
	}

	/** Records an order (and its deal when filled) the way the ordinary query commands read them. */
	static String record(JSONObject a, String code, String dir, double price, int amt, double deal) throws JSONException {
		boolean filled = deal > 0;
		String no = TradeServer.nextSerial();
		a.getJSONArray("orders").put(new JSONObject().put("EntNo", no).put("EntDate", TradeServer.today()).put("EntTime", TradeServer.now())
				.put("StkCode", code).put("EntDir", dir).put("EntPrice", price).put("EntAmt", amt).put("DealAmt", filled ? amt : 0)
				.put("DealPrice", deal).put("EntStat", filled ? "已成" : "未成").put("WDAmt", 0));
		if (filled)
			a.getJSONArray("deals").put(new JSONObject().put("SerialNo", TradeServer.nextSerial()).put("DealDate", TradeServer.today())
					.put("DealTime", TradeServer.now()).put("EntNo", no).put("StkCode", code).put("EntDir", dir).put("DealPrice", deal).put("DealAmt", amt));
		return no;
	}

	static JSONObject newContract(JSONObject a, String type, String code, double money, int amt, String rate) throws JSONException {
		JSONObject c = new JSONObject().put("SerialNo", TradeServer.nextSerial()).put("EntType", type).put("OpenDate", TradeServer.today())
				.put("EndDate", java.time.LocalDate.now().plusMonths(6).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE))
				.put("StkCode", code).put("Money", Math.round(money * 100) / 100.0).put("RepaidMoney", 0).put("Amt", amt).put("RepaidAmt", 0).put("IntRate", rate);
		a.getJSONArray("contracts").put(c);
		return c;
	}

	/** 1702 融资买入 (B, BusinessType 1) or 融券卖出 (S, BusinessType 2); a marketable order fills at once and opens a contract. */
	static JSONObject order(TradeServer.Request r) throws Exception {
		JSONObject a = credit(r);
		String code = r.body.optString("StkCode"), dir = r.body.optString("EntDir");
		JSONObject s = TradeServer.stock(code);
		if ("1".equals(TradeServer.broker(a.optString("broker")).optString("EleopenwtRight")) && !"1".equals(a.optString("signed")))
			throw new TradeServer.Fail(1022, "您尚未签署手机委托协议，请先签约");
		if (s.optBoolean("suspended")) throw new TradeServer.Fail(1, "该证券停牌，不能委托");
		int amt;
		try {
			amt = Integer.parseInt(r.body.optString("EntAmt").trim());
		} catch (NumberFormatException e) {
			throw new TradeServer.Fail(1, "委托数量错误");
		}
		if (amt <= 0) throw new TradeServer.Fail(1, "委托数量必须大于0");
		double now = s.optDouble("price");
		boolean limit = "0".equals(r.body.optString("EntType"));
		double price = limit ? Double.parseDouble(r.body.optString("EntPrice")) : now;
		if (price <= 0) throw new TradeServer.Fail(1, "委托价格错误");
		if (limit && (price > s.optDouble("prev") * 1.1 + 0.001 || price < s.optDouble("prev") * 0.9 - 0.001))
			throw new TradeServer.Fail(1, "委托价格超出涨跌停限制");
		double[] t = totals(a);
		JSONObject l = limits(a);
		if ("B".equals(dir)) {
			JSONObject tg = target("finTargets", code);
			if (tg == null || !"正常".equals(tg.optString("stat"))) throw new TradeServer.Fail(1, "该证券不是融资标的证券");
			if (price * amt > l.optDouble("fin") - t[0] + 0.005) throw new TradeServer.Fail(1, "可融资金额不足");
			boolean filled = price >= now - 0.0001;
			if (filled) {
				newContract(a, "1", code, now * amt, amt, data().optString("finRate"));
				addShares(a, code, amt, now);
				position(a, code).put("TodayBuy", position(a, code).optInt("TodayBuy") + amt);
			}
			return new JSONObject().put("EntNo", record(a, code, "B", price, amt, filled ? now : 0));
		}
		JSONObject tg = target("lendTargets", code);
		if (tg == null || !"正常".equals(tg.optString("stat"))) throw new TradeServer.Fail(1, "该证券不是融券标的证券");
		if (amt > tg.optInt("lendable")) throw new TradeServer.Fail(1, "可融券数量不足");
		if (price * amt > l.optDouble("marg") - t[1] + 0.005) throw new TradeServer.Fail(1, "可融券额度不足");
		boolean filled = price <= now + 0.0001;
		if (filled) {
			tg.put("lendable", tg.optInt("lendable") - amt);
			newContract(a, "2", code, now * amt, amt, data().optString("margRate"));
		}
		return new JSONObject().put("EntNo", record(a, code, "S", price, amt, filled ? now : 0));
	}

	/** 1201 from a credit account without BusinessType (the collateral screen sends one) is 买券还券 (B) or 卖券还款 (S); other
	 * 1201 go to order. A marketable one fills at once: bought shares go back against that code's lending contracts (any more
	 * are held), a sale's proceeds pay the financing contracts oldest first (any more is cash). */
	static JSONObject repayOrder(TradeServer.Request r, TradeServer.Handler order) throws Exception {
		if (r.body.has("BusinessType") || !r.account().optBoolean("credit")) return order.handle(r);
		JSONObject a = credit(r);
		String code = r.body.optString("StkCode"), dir = r.body.optString("EntDir");
		JSONObject s = TradeServer.stock(code);
		if ("1".equals(TradeServer.broker(a.optString("broker")).optString("EleopenwtRight")) && !"1".equals(a.optString("signed")))
			throw new TradeServer.Fail(1022, "您尚未签署手机委托协议，请先签约");
		if (s.optBoolean("suspended")) throw new TradeServer.Fail(TradeHandlers.REFUSED, "该证券停牌，不能委托");
		int amt;
		double price, now = s.optDouble("price");
		try {
			amt = Integer.parseInt(r.body.optString("EntAmt").trim());
			price = "0".equals(r.body.optString("EntType")) ? Double.parseDouble(r.body.optString("EntPrice")) : now;
		} catch (NumberFormatException e) {
			throw new TradeServer.Fail(TradeHandlers.REFUSED, "委托价格或数量错误");
		}
		if (amt <= 0) throw new TradeServer.Fail(TradeHandlers.REFUSED, "委托数量必须大于0");
		if (price > s.optDouble("prev") * 1.1 + 0.001 || price < s.optDouble("prev") * 0.9 - 0.001)
			throw new TradeServer.Fail(TradeHandlers.REFUSED, "委托价格超出涨跌停限制");
		JSONArray cs = a.getJSONArray("contracts");
		boolean buy = "B".equals(dir), filled = buy ? price >= now - 0.0001 : price <= now + 0.0001;
		double owed = 0;
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			if (buy && "2".equals(c.optString("EntType")) && code.equals(c.optString("StkCode"))) owed += outAmt(c);
			if (!buy && "1".equals(c.optString("EntType")) && open(c)) owed += outMoney(c);
		}
		if (buy) {
			if (owed <= 0) throw new TradeServer.Fail(TradeHandlers.REFUSED, "没有该证券的融券合约");
			if (amt % 100 != 0) throw new TradeServer.Fail(TradeHandlers.REFUSED, "买入数量必须为100股的整数倍");
			if (price * amt > cash(a) - TradeHandlers.frozenCash(a) + 0.005) throw new TradeServer.Fail(TradeHandlers.REFUSED, "可用资金不足");
		} else if ("S".equals(dir)) {
			if (owed <= 0.005) throw new TradeServer.Fail(TradeHandlers.REFUSED, "没有可偿还的融资合约");
			JSONObject p = position(a, code);
			if (p == null || TradeHandlers.sellable(a, p) < amt) throw new TradeServer.Fail(TradeHandlers.REFUSED, "可卖数量不足");
		} else {
			throw new TradeServer.Fail(TradeHandlers.REFUSED, "买卖方向错误");
		}
		if (filled && buy) {
			int back = (int) Math.min(amt, owed);
			addCash(a, -now * amt);
			addShares(a, code, amt - back, now);
			if (amt > back) position(a, code).put("TodayBuy", position(a, code).optInt("TodayBuy") + amt - back);
			JSONObject tg = target("lendTargets", code);
			if (tg != null) tg.put("lendable", tg.optInt("lendable") + back);
			for (int i = 0; i < cs.length() && back > 0; i++) {
				JSONObject c = cs.getJSONObject(i);
				if (!"2".equals(c.optString("EntType")) || !code.equals(c.optString("StkCode"))) continue;
				int part = Math.min(back, outAmt(c));
				c.put("RepaidAmt", c.optInt("RepaidAmt") + part);
				back -= part;
			}
		} else if (filled) {
			double pay = Math.min(now * amt, owed);
			addShares(a, code, -amt, 0);
			addCash(a, now * amt - pay);
			for (int i = 0; i < cs.length() && pay > 0.005; i++) {
				JSONObject c = cs.getJSONObject(i);
				if (!"1".equals(c.optString("EntType"))) continue;
				double part = Math.min(pay, outMoney(c));
				c.put("RepaidMoney", Math.round((c.optDouble("RepaidMoney") + part) * 100) / 100.0);
				pay -= part;
			}
		}
		return new JSONObject().put("EntNo", record(a, code, dir, price, amt, filled ? now : 0));
	}

	/** 1703: cash repays one financing contract (EntNo) or, with no EntNo, the oldest ones in turn; interest first. */
	static JSONObject cashRepay(TradeServer.Request r) throws Exception {
		JSONObject a = credit(r);
		double money;
		try {
			money = Double.parseDouble(r.body.optString("RepayMoney").replace(",", "").trim());
		} catch (NumberFormatException e) {
			throw new TradeServer.Fail(1, "还款金额错误");
		}
		if (money <= 0) throw new TradeServer.Fail(1, "还款金额必须大于0");
		if (money > cash(a) + 0.005) throw new TradeServer.Fail(1, "可用资金不足");
		String no = r.body.optString("EntNo");
		List<JSONObject> targets = new ArrayList<>();
		JSONArray cs = a.getJSONArray("contracts");
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			if ("1".equals(c.optString("EntType")) && open(c) && (no.isEmpty() || no.equals(c.optString("SerialNo")))) targets.add(c);
		}
		if (targets.isEmpty()) throw new TradeServer.Fail(1, "没有可偿还的融资合约");
		double debt = 0;
		for (JSONObject c : targets) debt += outMoney(c);
		if (money > debt + 0.005) throw new TradeServer.Fail(1, "还款金额超过融资负债");
		addCash(a, -money);
		for (JSONObject c : targets) {
			double part = Math.min(money, outMoney(c));
			c.put("RepaidMoney", Math.round((c.optDouble("RepaidMoney") + part) * 100) / 100.0);
			money -= part;
			if (money <= 0.005) break;
		}
		return new JSONObject().put("EntNo", TradeServer.nextSerial());
	}

	/** 1704 现券还券: available (sellable) shares of StkCode go back against the lending contracts of that code. */
	static JSONObject stockRepay(TradeServer.Request r) throws Exception {
		JSONObject a = credit(r);
		String code = r.body.optString("StkCode");
		int amt;
		try {
			amt = Integer.parseInt(r.body.optString("RepayAmt").trim());
		} catch (NumberFormatException e) {
			throw new TradeServer.Fail(1, "还券数量错误");
		}
		if (amt <= 0) throw new TradeServer.Fail(1, "还券数量必须大于0");
		JSONObject p = position(a, code);
		if (p == null || TradeHandlers.sellable(a, p) < amt) throw new TradeServer.Fail(1, "可用证券数量不足");
		int owed = 0;
		JSONArray cs = a.getJSONArray("contracts");
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			if ("2".equals(c.optString("EntType")) && code.equals(c.optString("StkCode"))) owed += Math.max(0, outAmt(c));
		}
		if (owed == 0) throw new TradeServer.Fail(1, "没有该证券的融券合约");
		if (amt > owed) throw new TradeServer.Fail(1, "还券数量超过融券负债");
		addShares(a, code, -amt, 0);
		int left = amt;
		for (int i = 0; i < cs.length() && left > 0; i++) {
			JSONObject c = cs.getJSONObject(i);
			if (!"2".equals(c.optString("EntType")) || !code.equals(c.optString("StkCode")) || outAmt(c) <= 0) continue;
			int part = Math.min(left, outAmt(c));
			c.put("RepaidAmt", c.optInt("RepaidAmt") + part);
			left -= part;
		}
		JSONObject tg = target("lendTargets", code);
		if (tg != null) tg.put("lendable", tg.optInt("lendable") + amt);
		return new JSONObject().put("EntNo", TradeServer.nextSerial());
	}

	/** 1713 担保品划转: TransType "1" moves shares ordinary→credit, "2" credit→ordinary. */
	static JSONObject transfer(TradeServer.Request r) throws Exception {
		JSONObject c = credit(r);
		JSONObject o = null;
		for (int i = 0; i < TradeServer.accounts.length(); i++) {
			JSONObject x = TradeServer.accounts.getJSONObject(i);
			if (!x.optBoolean("credit") && x.optString("login").equals(r.body.optString("FundAcnt"))) o = x;
		}
		if (o == null || !o.optString("pswd").equals(r.body.optString("FundPswd"))) throw new TradeServer.Fail(1, "普通账户验证失败，请重新登录");
		String code = r.body.optString("StkCode");
		TradeServer.stock(code);
		int amt;
		try {
			amt = Integer.parseInt(r.body.optString("TransAmt").trim());
		} catch (NumberFormatException e) {
			throw new TradeServer.Fail(1, "划转数量错误");
		}
		if (amt <= 0) throw new TradeServer.Fail(1, "划转数量必须大于0");
		boolean in = "1".equals(r.body.optString("TransType"));
		JSONObject from = in ? o : c, to = in ? c : o;
		if (in) {
			JSONArray col = data().getJSONArray("collateral");
			boolean ok = false;
			for (int i = 0; i < col.length(); i++) ok |= col.optString(i).equals(code);
			if (!ok) throw new TradeServer.Fail(1, "该证券不是可充抵保证金证券");
		}
		JSONObject p = position(from, code);
		if (p == null || p.optInt("CurAmt") < amt) throw new TradeServer.Fail(1, "可划转数量不足");
		double cost = p.optDouble("CostPrice");
		addShares(from, code, -amt, 0);
		addShares(to, code, amt, cost);
		return new JSONObject().put("SerialNo", TradeServer.nextSerial()).put("KeyDef", TradeServer.keyDef("SerialNo", "流水号"));
	}

	/** 1714 融券卖出 max: the lendable amount, limited by the lending quota at the asked price. */
	static JSONObject sellable(TradeServer.Request r) throws Exception {
		JSONObject a = credit(r);
		String code = r.body.optString("StkCode");
		JSONObject tg = target("lendTargets", code);
		int amt = 0;
		if (tg != null && "正常".equals(tg.optString("stat"))) {
			double p;
			try {
				p = Double.parseDouble(r.body.optString("QryPrice"));
			} catch (NumberFormatException e) {
				p = price(code);
			}
			if (p <= 0) p = price(code);
			int quota = (int) ((limits(a).optDouble("marg") - totals(a)[1]) / p);
			amt = Math.max(0, Math.min(tg.optInt("lendable"), quota / 100 * 100));
		}
		return new JSONObject().put("Amt", String.valueOf(amt));
	}
}
