/*
 * Stand-in trade-server commands of the ordinary trading screens (trade-ui): the capital management
 * of a main fund account and its sub fund accounts (stubs/data/trade-ui/subaccounts.json).
 * 1105 lists main and sub accounts, 1404 moves money between two of them, 1405 collects every sub
 * account of a currency into the main one; each move is kept as a transfer record (1406/1407).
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
		TradeServer.Handler positions = TradeServer.HANDLERS.get(1303);
		TradeServer.HANDLERS.put(1303, r -> holdings(positions.handle(r)));
	}

	/**
	 * The assets screen binds twelve columns a holding (name, code, five labels, five values):
	 * the KeyDef lists them in that order and each row carries the label texts.
	 */
	static JSONObject holdings(JSONObject reply) throws Exception {
		String[] label = {"MktCap", "市值", "CostPrice", "成本价", "CurAmt", "持仓", "LastPrice", "现价", "Profit", "盈亏"};
		JSONArray rs = reply.getJSONArray("PosRS");
		for (int i = 0; i < rs.length(); i++)
			for (int j = 0; j < label.length; j += 2) rs.getJSONObject(i).put(label[j] + "Key", label[j + 1]);
		return reply.put("KeyDef", TradeServer.keyDef("StkName", "证券名称", "StkCode", "证券代码", "MktCapKey", "市值标签", "CostPriceKey", "成本价标签",
				"CurAmtKey", "持仓标签", "LastPriceKey", "现价标签", "ProfitKey", "盈亏标签", "MktCap", "市值", "CostPrice", "成本价", "CurAmt", "持仓数量",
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

	private static void record(JSONObject a, String dir, double m) throws Exception {
		a.getJSONArray("transfers").put(new JSONObject().put("SerialNo", TradeServer.nextSerial()).put("TransDate", TradeServer.today())
				.put("TransTime", TradeServer.now()).put("TransDir", dir).put("TransMoney", m).put("BankName", "").put("MoneyType", "0"));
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
		record(a, "资金调拨 " + b.optString("AcntOut") + "→" + b.optString("AcntIn"), in == null ? m : -m);
		return new JSONObject().put("Info", "调拨成功");
	}

	/** 1405 一键归集: all money of the sub accounts (of MoneyType) into the main account. */
	static JSONObject collect(TradeServer.Request r) throws Exception {
		JSONObject a = r.account();
		if (!a.optString("pswd").equals(r.body.optString("FundPswd"))) throw new TradeServer.Fail(3103, "资金密码错误");
		JSONArray s = subsOf(a);
		double total = 0;
		for (int i = 0; i < s.length(); i++) {
			JSONObject e = s.getJSONObject(i);
			if (!e.optString("MoneyType").equals(r.body.optString("MoneyType", "0"))) continue;
			total += e.getDouble("cash");
			e.put("cash", 0.0);
		}
		if (total <= 0) throw new TradeServer.Fail(3106, "没有可归集的资金");
		add(a, null, total);
		record(a, "一键归集", total);
		return new JSONObject().put("Info", "归集成功，共" + TradeServer.money(total) + "元");
	}
}
