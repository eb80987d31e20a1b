/*
 * Stand-in trade HTTP handlers on HttpStub: service authentication (fid=ini) and feedback, broker
 * list (662) and broker config (672), platform accounts (register, password, SMS codes, login
 * records), market-code and stock-code tables, message center news and the stock quote server
 * (stockquot.aspx, by RequestTypeList in QUOTES). Data from stubs/data/trade, like TradeServer.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TradeHttp {
	/** Quote-server request types (RequestTypeList / RTL) to their XML reply. */
	public interface Quote {
		String answer(Map<String, String> params) throws Exception;
	}

	public static final Map<String, Quote> QUOTES = new ConcurrentHashMap<>();
	/** Feedback texts received, newest last. */
	public static final List<String> FEEDBACK = new ArrayList<>();
	/** Login records (fid=sublgn) by platform account. */
	public static final Map<String, JSONArray> LOGINS = new ConcurrentHashMap<>();
	/** SMS codes sent, by phone. */
	public static final Map<String, String> SMS = new ConcurrentHashMap<>();
	/** New passwords of "found" waiting for their SMS code, by phone. */
	static final Map<String, String> FOUND = new ConcurrentHashMap<>();
	static final Random RANDOM = new Random();
	static JSONArray users;

	private TradeHttp() {}

	public static void install(HttpStub http) throws Exception {
		users = new JSONArray(TradeServer.read("users.json"));
		http.route("login.example/bs_Handler.ashx", TradeHttp::login);
		http.route("service.example/HandleJson.ashx", TradeHttp::json);
		http.route("data.example/HandleJson.ashx", TradeHttp::json);
		http.route("dealer.example/UserReg_Handler.ashx", TradeHttp::platform);
		http.route("dealer.example/lthj_SmsCode_Handler.ashx", TradeHttp::platform);
		http.route("trade.example/lthj_SmsCode_Handler.ashx", TradeHttp::platform);
		http.route("dealer.example/InitLogin_Handler.ashx", TradeHttp::platform);
		http.route("dealer.example/lthj_InitLogin_Handler.ashx", TradeHttp::platform);
		http.route("trade.example/lthj_InitLogin_Handler.ashx", TradeHttp::ipo);
		http.route("auth.marketdata.example/Lthj_MktJson_Handler.ashx", TradeHttp::marketCodes);
		http.route("203.0.113.10/gateway/post.do", TradeHttp::news);
		http.route("quote.example/stockquot.aspx", TradeHttp::quotes);
		http.route("203.0.113.10/stockquot.aspx", TradeHttp::quotes);
		QUOTES.put("16", TradeHttp::codeSearch);
		QUOTES.put("100", TradeHttp::stockList);
		QUOTES.put("103", p -> longForm("0", "", "", "5", "0", ""));
		QUOTES.put("104", TradeHttp::quote);
		QUOTES.put("105", TradeHttp::contractNames);
	}

	/** The request's data: the POST body, hex-decoded when the query carries an encoded param. */
	static String data(HttpExchange ex) throws IOException {
		String body = new String(HttpStub.body(ex), StandardCharsets.UTF_8);
		String q = String.valueOf(ex.getRequestURI().getRawQuery());
		boolean encoded = !body.isEmpty() && body.matches("[0-9a-f]*") && (q.contains("param=") || !q.contains("="));
		return encoded ? TradeCodec.decodeHttp(body) : body;
	}

	static String fid(HttpExchange ex) {
		String q = String.valueOf(ex.getRequestURI().getRawQuery());
		for (String kv : q.split("&")) if (kv.startsWith("fid=")) return kv.substring(4);
		return "";
	}

	static void text(HttpExchange ex, String s) throws IOException {
		HttpStub.reply(ex, 200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	static String field(String pipeText, String key) {
		for (String kv : pipeText.split("\\|")) if (kv.startsWith(key + "=")) return kv.substring(key.length() + 1);
		return "";
	}

	// ---- fid=ini and fid=feedback (plain text replies) ----

	static void login(HttpExchange ex) throws IOException {
		String fid = fid(ex), d = data(ex);
		try {
			JSONObject all = TradeServer.brokers, auth = all.optJSONObject("auth");
			if ("feedback".equals(fid)) {
				String content = field(d, "content");
				synchronized (FEEDBACK) {
					if (!content.isEmpty()) FEEDBACK.add(content + " / " + field(d, "contactinfo"));
				}
				text(ex, content.isEmpty() ? "head#1#str#failed#0|#反馈内容为空" : "head#1#str#success#0|ok|");
				return;
			}
			String mdn = field(d, "mdn");
			JSONArray blocked = auth.optJSONArray("blocked");
			for (int i = 0; i < blocked.length(); i++)
				if (blocked.optString(i).equals(mdn)) {
					text(ex, "head#" + all.optString("serverVer") + "#str#failed#0|x|msg#该手机号未开通交易服务|");
					return;
				}
			StringBuilder ann = new StringBuilder();
			JSONArray a = auth.optJSONArray("announcements");
			for (int i = 0; i < a.length(); i++) ann.append('<').append(a.optString(i)).append('>');
			StringBuilder brokerage = new StringBuilder();
			JSONArray list = all.optJSONArray("brokers");
			for (int i = 0; i < list.length(); i++) {
				JSONObject b = list.optJSONObject(i);
				if ("0".equals(b.optString("status"))) continue;
				if (brokerage.length() > 0) brokerage.append(',');
				brokerage.append(b.optString("QsID")).append('_').append(b.optString("status")).append('_')
						.append(b.optString("QsName").substring(1)).append("1".equals(b.optString("status")) ? "有新版本" : "系统维护中").append("_1");
			}
			String close = auth.optBoolean("closed") ? "close#true#" + auth.optString("closeMessage") : "close#false";
			String rest = close + "|ann#" + ann + "|price#|stock#" + all.optString("brokerListVer") + "|market#" + all.optString("marketCodeVer")
					+ "|stockass#" + all.optString("stockListVer") + "|brokerage#" + (brokerage.length() > 0 ? "?$" + brokerage + ";" : "") + "|stockurl#http://quote.example/|";
			text(ex, "head#" + all.optString("serverVer") + "#str#success#" + rest.length() + "|" + rest);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	// ---- broker list 662 and broker config 672 (enciphered JSON) ----

	static void json(HttpExchange ex) throws IOException {
		try {
			JSONObject req = new JSONObject(data(ex));
			JSONObject reply = new JSONObject().put("ResponseCode", "0").put("ErrorInfo", "");
			JSONArray list = TradeServer.brokers.optJSONArray("brokers");
			if ("662".equals(req.optString("ProtocalType"))) {
				JSONArray qs = new JSONArray();
				for (int i = 0; i < list.length(); i++) {
					JSONObject b = list.optJSONObject(i);
					qs.put(new JSONObject().put("QsName", b.optString("QsName")).put("QsID", b.optString("QsID")).put("QsState", b.optString("QsState"))
							.put("QsJM", b.optString("QsJM")).put("TradeType", new JSONArray()
									.put(new JSONObject().put("FunNum", "StockTrade").put("FunState", b.optString("StockTrade")))
									.put(new JSONObject().put("FunNum", "MarginTrade").put("FunState", b.optString("MarginTrade")))));
				}
				reply.put("QsInfos", qs);
			} else {
				JSONObject b = TradeServer.broker(req.optString("QsID"));
				if (b == null) {
					reply.put("ResponseCode", "1").put("ErrorInfo", "券商不存在");
				} else {
					TradeServer.PHONE_BROKER.put(req.optString("PhoneNum"), b.optString("QsID"));
					config(b, reply);
				}
			}
			text(ex, TradeCodec.encodeHttp(reply.toString()));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	static void config(JSONObject b, JSONObject reply) throws JSONException {
		JSONArray funs = new JSONArray();
		JSONObject f = b.optJSONObject("funs");
		for (java.util.Iterator<String> it = f.keys(); it.hasNext(); ) {
			String k = it.next();
			funs.put(new JSONObject().put("FunNum", k).put("FunState", f.optString(k)));
		}
		byte[] key = new byte[132];
		byte[] id = b.optString("QsID").getBytes(StandardCharsets.US_ASCII);
		for (int i = 0; i < key.length; i++) key[i] = (byte) (id[i % id.length] * 31 + i);
		reply.put("QsID", b.optString("QsID")).put("QsName", b.optString("QsName").substring(1))
				.put("JsonQsIPInfos", new JSONArray().put(new JSONObject().put("IpStyle", "1").put("IpAddress", "127.0.0.1").put("IpPort", String.valueOf(TradeServer.PORT))))
				.put("DeptFlag", b.optString("DeptFlag")).put("AreaFlag", b.optString("AreaFlag")).put("JsonAccountInfos", b.optJSONArray("accounts"))
				.put("JsonFunListInfos", funs).put("PhotoInfo", Base64.getEncoder().encodeToString(b.optString("QsName").getBytes(StandardCharsets.UTF_8)))
				.put("SpashKeys", Base64.getEncoder().encodeToString(key)).put("EleopenwtRight", b.optString("EleopenwtRight"))
				.put("ElcTips", b.optString("ElcTips")).put("SignedTips", b.optString("SignedTips")).put("LoginStyle", b.optString("LoginStyle"))
				.put("JsonFundTypeInfos", new JSONArray().put(new JSONObject().put("FundCode", "0").put("FundState", "1")));
	}

	// ---- platform (XCT) accounts ----

	static JSONObject user(String id) {
		for (int i = 0; i < users.length(); i++) if (users.optJSONObject(i).optString("XCTID").equals(id)) return users.optJSONObject(i);
		return null;
	}

	static void platform(HttpExchange ex) throws IOException {
		String fid = fid(ex);
		try {
			JSONObject req = new JSONObject(data(ex));
			JSONObject reply = new JSONObject().put("RetCode", "0000").put("Msg", "");
			String id = req.optString("XCTID");
			synchronized (TradeHttp.class) {
				JSONObject u = user(id);
				switch (fid) {
					case "obtSmsCode":
						sms(id, req.optString("Op"));
						reply.put("Remain", "60");
						break;
					case "checkSmsCode":
						if (!req.optString("SmsCode").equals(SMS.get(id))) reply.put("RetCode", "2001").put("Msg", "短信验证码错误");
						else if ("found".equals(req.optString("Op")) && u != null && FOUND.containsKey(id)) u.put("Pwd", FOUND.remove(id));
						break;
					case "reg":
						if (u != null) reply.put("RetCode", "1001").put("Msg", "该账号已注册");
						else if (req.optString("Pwd").length() < 6) reply.put("RetCode", "1002").put("Msg", "密码不能少于6位");
						else {
							users.put(new JSONObject().put("XCTID", id).put("Pwd", req.optString("Pwd")).put("phone", id));
							sms(id, fid);
						}
						break;
					case "sublgn":
						JSONArray l = LOGINS.computeIfAbsent(id, k -> new JSONArray());
						JSONObject last = l.length() > 0 ? l.optJSONObject(l.length() - 1) : null;
						reply.put("NeedLast", "1").put("IsFirst", last == null ? "Y" : "N").put("XCTID", id).put("DeviceID", req.optString("DeviceID"))
								.put("MerchantID", req.optString("MerchantID")).put("MerchantName", "").put("LoginPosition", last == null ? "" : last.optString("LoginPosition"))
								.put("LoginTime", last == null ? req.optString("LoginTime") : last.optString("LoginTime")).put("Broker", req.optString("Broker"))
								.put("SalesDep", req.optString("SalesDep")).put("LoginAct", req.optString("LoginAct"));
						l.put(req);
						break;
					case "obtlgn":
						JSONArray datas = new JSONArray();
						JSONArray all = LOGINS.getOrDefault(id, new JSONArray());
						for (int i = all.length() - 1; i >= 0; i--) datas.put(all.optJSONObject(i));
						reply.put("XCTID", id).put("DATAS", datas);
						break;
					case "lgnstate":
						break;
					default: // password change ("modify") or reset ("found")
						if (u == null) reply.put("RetCode", "1003").put("Msg", "账号不存在");
						else if ("modify".equals(fid) && !u.optString("Pwd").equals(req.optString("OldPwd"))) reply.put("RetCode", "1004").put("Msg", "原密码错误");
						else if ("found".equals(fid)) {
							FOUND.put(id, req.optString("NewPwd"));
							sms(id, fid);
						} else u.put("Pwd", req.optString("NewPwd"));
				}
			}
			text(ex, TradeCodec.encodeHttp(reply.toString()));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** Sends a new SMS code: printed as "[trade-sms] ...", kept in SMS. */
	static void sms(String phone, String op) {
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		SMS.put(phone, code);
		System.out.println("[trade-sms] to " + phone + " (" + op + "): " + code);
	}

	// ---- new shares (fid SevenNStock: this week's, AllNStock: open for subscription, HisNStock: listed) ----

	static void ipo(HttpExchange ex) throws IOException {
		String fid = fid(ex);
		data(ex);
		try {
			JSONArray all = new JSONArray(TradeServer.read("ipos.json")), msg = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject x = all.optJSONObject(i);
				if ("HisNStock".equals(fid) == "listed".equals(x.optString("state"))) msg.put(x);
				// open issues are subscribed from today on, one a day, as the client compares "yyyy-MM-dd" dates
				if ("new".equals(x.optString("state")))
					x.put("PurchaseDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L * (msg.length() - 1))));
			}
			text(ex, TradeCodec.encodeHttp(new JSONObject().put("RetCode", "0000").put("ServiceID", fid).put("JsonVer", "1").put("Msg", msg).toString()));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	// ---- market codes, news ----

	static void marketCodes(HttpExchange ex) throws IOException {
		try {
			JSONObject req = new JSONObject(data(ex));
			JSONArray rows = new JSONArray();
			if (!TradeServer.brokers.optString("marketCodeVer").equals(req.optString("UpdateVer"))) {
				JSONArray codes = new JSONArray(TradeServer.read("market_codes.json"));
				for (int i = 0; i < codes.length(); i++) rows.put(codes.optJSONObject(i).put("OpNum", "0"));
			}
			text(ex, TradeCodec.encodeHttp(new JSONObject().put("RetCode", "0000").put("Msg", rows).toString()));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	static void news(HttpExchange ex) throws IOException {
		try {
			String req = new String(HttpStub.body(ex), StandardCharsets.UTF_8);
			JSONArray m = new JSONArray(TradeServer.read("messages.json"));
			StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='utf-8'?><response>");
			for (int i = 0; i < m.length(); i++) {
				JSONObject x = m.optJSONObject(i);
				if (req.contains("<infoId>") && !req.contains("<infoId>0<") && !req.contains("<infoId>" + x.optString("infoId") + "<")) continue;
				sb.append("<section><sequence>").append(i + 1).append("</sequence><templateId>621</templateId><sign>0</sign><infoId>")
						.append(x.optString("infoId")).append("</infoId><columnId>").append(x.optString("columnId")).append("</columnId><title>")
						.append(x.optString("title")).append("</title><content>").append(x.optString("content")).append("</content><keyword>")
						.append(x.optString("keyword")).append("</keyword><updateTime>").append(x.optString("updateTime"))
						.append("</updateTime><count>").append(m.length()).append("</count></section>");
			}
			HttpStub.reply(ex, 200, "text/xml; charset=utf-8", sb.append("</response>").toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	// ---- quote server ----

	static void quotes(HttpExchange ex) throws IOException {
		Map<String, String> p = HttpStub.params(ex);
		String type = p.containsKey("RequestTypeList") ? p.get("RequestTypeList") : p.get("RTL");
		Quote q = QUOTES.get(String.valueOf(type));
		try {
			String xml = q == null ? longForm("1", "不支持的请求类型" + type, "", "0", "0", "") : q.answer(p);
			HttpStub.reply(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	static String longForm(String code, String error, String business, String fields, String records, String values) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Response><TimeStamp>" + System.currentTimeMillis() / 1000 + "</TimeStamp><ReqType>0</ReqType><ResponseCode>"
				+ code + "</ResponseCode><ErrorDesc>" + error + "</ErrorDesc>" + array(business, fields, records, values) + "</Response>";
	}

	static String array(String business, String fields, String records, String values) {
		return "<Array><ArrayBusinessType>" + business + "</ArrayBusinessType><ArrayDataType>0</ArrayDataType><ArrayFieldCount>" + fields
				+ "</ArrayFieldCount><ArrayRecordCount>" + records + "</ArrayRecordCount><Records>" + values + "</Records></Array>";
	}

	static String shortForm(String type, String code, String error, String business, String fields, String records, String values) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><R><TS>" + System.currentTimeMillis() / 1000 + "</TS><RT>" + type + "</RT><RC>" + code + "</RC><ED>"
				+ error + "</ED><ABT>" + business + "</ABT><ADT>0</ADT><AFC>" + fields + "</AFC><ARC>" + records + "</ARC><Rs>" + values + "</Rs></R>";
	}

	/**
	 * Type 100: stock-code table; 79 = version and full-reset flag (a client holding an older table
	 * replaces it, an empty one just inserts), 80 = rows "1,code,type,name,pinyin".
	 */
	static String stockList(Map<String, String> p) {
		String ver = TradeServer.brokers.optString("stockListVer");
		StringBuilder rows = new StringBuilder();
		int n = 0;
		if (!ver.equals(p.get("ParamStr_3032"))) {
			for (int i = 0; i < TradeServer.stocks.length(); i++, n++) {
				JSONObject s = TradeServer.stocks.optJSONObject(i);
				if (rows.length() > 0) rows.append(',');
				rows.append("1,").append(s.optString("code")).append(',').append(s.optString("type")).append(',').append(s.optString("name"))
						.append(',').append(s.optString("pinyin"));
			}
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Response><ResponseCode>0</ResponseCode><ErrorDesc></ErrorDesc>"
				+ array("79", "2", "1", ver + "," + (n > 0 && !String.valueOf(p.get("ParamStr_3032")).isEmpty() ? "1" : "0")) + array("80", "5", String.valueOf(n), rows.toString()) + "</Response>";
	}

	/** Type 16: stocks whose code or pinyin starts with ParamInt_109 (code, type 16, name). */
	static String codeSearch(Map<String, String> p) {
		String key = String.valueOf(p.get("ParamInt_109")).toUpperCase();
		StringBuilder rows = new StringBuilder();
		int n = 0;
		for (int i = 0; i < TradeServer.stocks.length(); i++) {
			JSONObject s = TradeServer.stocks.optJSONObject(i);
			if (!s.optString("code").startsWith(key) && !s.optString("pinyin").startsWith(key)) continue;
			if (n++ > 0) rows.append(',');
			rows.append(s.optString("code")).append(",16,").append(s.optString("name"));
		}
		return longForm("0", "", "16", "3", String.valueOf(n), rows.toString());
	}

	/** Type 104: one stock's quote in the short form, fields as norvevia QuoteRequest.FIELDS. */
	static String quote(Map<String, String> p) throws Exception {
		JSONObject s;
		try {
			s = TradeServer.stock(String.valueOf(p.get("ParamStr_109")));
		} catch (TradeServer.Fail e) {
			return shortForm("104", "1", e.getMessage(), "104", "0", "0", "");
		}
		JSONObject q = TradeHandlers.quoteJson(s);
		StringBuilder v = new StringBuilder(s.optString("code") + "," + q.optString("StkName") + "," + q.optString("LastPrice") + "," + q.optString("OpenPrice")
				+ "," + q.optString("NewPrice") + "," + q.optString("HighPrice") + "," + q.optString("LowPrice") + "," + q.optString("FloatRate") + ","
				+ q.optString("FallStop") + "," + q.optString("RiseStop"));
		for (String side : new String[] {"Sell", "Buy"})
			for (int i = 1; i <= 5; i++) v.append(',').append(q.optString(side + i + "Price")).append(',').append(q.optString(side + i + "Amt"));
		v.append(',').append(q.optString("Time")).append(',').append(q.optString("MktStat")).append(',').append(s.optBoolean("suspended") ? "T" : "F");
		return shortForm("104", "0", "", "104", "33", "1", v.toString());
	}

	/** Type 105: name and code of each repo contract key ("SH..._0"). */
	static String contractNames(Map<String, String> p) {
		StringBuilder v = new StringBuilder();
		String[] keys = String.valueOf(p.get("PS_3360")).split(",");
		for (String k : keys) {
			if (v.length() > 0) v.append(',');
			String code = k.replace("_0", "");
			v.append("国债逆回购").append(code).append(',').append(code);
		}
		return shortForm("105", "0", "", "105", "2", String.valueOf(keys.length), v.toString());
	}
}
