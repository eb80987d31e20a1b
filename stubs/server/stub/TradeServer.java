/*
 * Stand-in trade server (TCP 127.0.0.1:18602) speaking the tradeProxy framing: key exchange, then
 * requests with a plain header and a session-key encrypted JSON body; replies LZMA-packed. State
 * (brokers, branches, accounts, cash, positions, orders, deals, transfers) comes from stubs/data/trade.
 * Handlers are registered by command number in HANDLERS; other parts may add theirs there.
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TradeServer {
	public static final int PORT = 18602;
	public static final String DATA = "stubs/data/trade/";

	/** A command's work: reads the request JSON, returns the reply JSON or throws Fail. */
	public interface Handler {
		JSONObject handle(Request r) throws Exception;
	}

	/** Non-zero reply code with its text (sent as UTF-16BE). */
	public static final class Fail extends Exception {
		final int code;

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One decoded request. */
	public static final class Request {
		public int cmd;
		public String seq;
		public String remark;
		public String dept;
		public JSONObject body;
		public String raw;

		/** The account the request is made for: by Acnt (else LoginAcnt) + Pswd, else by the login token ("Extra"). */
		public JSONObject account() throws Fail {
			JSONObject a = find(body.optString("Acnt"), body.optString("Pswd"));
			if (a == null) a = find(body.optString("LoginAcnt"), body.optString("Pswd"));
			if (a == null) a = TOKENS.get(body.optString("Extra"));
			if (a == null) throw new Fail(1001, "会话已失效，请重新登录");
			return a;
		}
	}

	public static final Map<Integer, Handler> HANDLERS = new ConcurrentHashMap<>();
	static final Map<String, JSONObject> TOKENS = new ConcurrentHashMap<>();
	/** Broker whose config a phone (the request's remark) fetched last: the trade server it talks to. */
	public static final Map<String, String> PHONE_BROKER = new ConcurrentHashMap<>();
	static JSONObject brokers;
	static JSONArray accounts;
	static JSONArray stocks;
	static int serial = 200000;
	private static ServerSocket server;

	private TradeServer() {}

	public static synchronized void start() throws Exception {
		if (server != null) return;
		reset();
		TradeHandlers.install();
		server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(TradeServer::acceptLoop, "trade-server");
		t.setDaemon(true);
		t.start();
	}

	/** Reloads every data file: the state the tests start from. */
	public static synchronized void reset() throws IOException, JSONException {
		brokers = new JSONObject(read("brokers.json"));
		accounts = new JSONArray(read("accounts.json"));
		stocks = new JSONArray(read("stocks.json"));
		TOKENS.clear();
		PHONE_BROKER.clear();
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(Paths.get(DATA + name)), StandardCharsets.UTF_8);
	}

	private static void acceptLoop() {
		while (true) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "trade-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void serve(Socket s) {
		byte[] key = null;
		try (Socket sock = s) {
			DataInputStream in = new DataInputStream(sock.getInputStream());
			OutputStream out = sock.getOutputStream();
			while (true) {
				TradeCodec.Frame f = TradeCodec.read(in);
				if ("KEYX".equals(f.type)) {
					// "funcid:0108#cid:PHONE#yyb_id:BRANCH#phone_type:2000#yybver:..#", K-encrypted
					Map<String, String> kx = new java.util.HashMap<>();
					for (String kv : new String(TradeCodec.xor(f.payload, 0, TradeCodec.K), StandardCharsets.ISO_8859_1).split("#"))
						if (kv.indexOf(':') > 0) kx.put(kv.substring(0, kv.indexOf(':')), kv.substring(kv.indexOf(':') + 1));
					key = null;
					if (!"0108".equals(kx.get("funcid")) || kx.getOrDefault("cid", "").isEmpty() || !kx.containsKey("yybver")) {
						out.write(TradeCodec.frame("KEYNO".getBytes(StandardCharsets.US_ASCII), TradeCodec.K));
						out.flush();
						continue;
					}
					key = new byte[8];
					new Random().nextBytes(key);
					byte[] ok = new byte[13];
					System.arraycopy("KEYOK".getBytes(StandardCharsets.US_ASCII), 0, ok, 0, 5);
					System.arraycopy(key, 0, ok, 5, 8);
					out.write(TradeCodec.frame(ok, TradeCodec.K));
				} else if (key != null) {
					byte[] plain = TradeCodec.xor(f.payload, f.plainHead, key);
					out.write(TradeCodec.frame(answer(plain), key));
				} else {
					return;
				}
				out.flush();
			}
		} catch (Exception e) {
			// connection closed by the client
		}
	}

	/** Parses the plain request and builds the plain reply (seq, cmd, code, 32 reserved, body). */
	static byte[] answer(byte[] p) throws IOException {
		Request r = new Request();
		r.cmd = Integer.parseInt(ascii(p, 8, 4));
		r.seq = ascii(p, 12, 4);
		int rl = Integer.parseInt(ascii(p, 16, 2).trim());
		r.remark = ascii(p, 18, rl);
		r.dept = ascii(p, 18 + rl, 4);
		int head = 58 + rl;
		r.raw = new String(p, head, p.length - head, StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(r.seq.getBytes(StandardCharsets.US_ASCII));
		b.write(String.format("%04d", r.cmd).getBytes(StandardCharsets.US_ASCII));
		try {
			r.body = r.raw.trim().startsWith("{") ? new JSONObject(r.raw.trim()) : new JSONObject();
			Handler h = HANDLERS.get(r.cmd);
			if (h == null) throw new Fail(9999, "不支持的功能号" + r.cmd);
			JSONObject reply;
			synchronized (TradeServer.class) {
				reply = h.handle(r);
			}
			b.write("0000".getBytes(StandardCharsets.US_ASCII));
			b.write(new byte[32]);
			if (r.cmd == 904) b.write(reply.optString("raw").getBytes(StandardCharsets.ISO_8859_1));
			else b.write(TradeCodec.lzma((reply.toString() + "\n").getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			int code = e instanceof Fail ? ((Fail) e).code : 9998;
			if (!(e instanceof Fail)) e.printStackTrace();
			b.write(String.format("%04d", code).getBytes(StandardCharsets.US_ASCII));
			b.write(new byte[32]);
			DataOutputStream d = new DataOutputStream(b);
			d.writeChars(String.valueOf(e.getMessage()));
			d.writeChar(0);
		}
		return b.toByteArray();
	}

	private static String ascii(byte[] p, int from, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < from + n && i < p.length; i++) if (p[i] != 0) sb.append((char) (p[i] & 0xff));
		return sb.toString();
	}

	// ---- state helpers used by the handlers ----

	public static JSONObject find(String login, String pswd) {
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.optJSONObject(i);
			if (a.optString("login").equals(login) && a.optString("pswd").equals(pswd)) return a;
		}
		return null;
	}

	public static JSONObject broker(String id) {
		JSONArray list = brokers.optJSONArray("brokers");
		for (int i = 0; i < list.length(); i++)
			if (list.optJSONObject(i).optString("QsID").equals(id)) return list.optJSONObject(i);
		return null;
	}

	public static JSONObject stock(String code) throws Fail {
		for (int i = 0; i < stocks.length(); i++)
			if (stocks.optJSONObject(i).optString("code").equals(code)) return stocks.optJSONObject(i);
		throw new Fail(2001, "证券代码不存在:" + code);
	}

	public static synchronized String nextSerial() {
		return String.valueOf(++serial);
	}

	public static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	public static String now() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	public static String money(double v) {
		return String.format("%.2f", v);
	}

	/** KeyDef of the given KName/KAlias pairs in display order (KSort 1..n). */
	public static JSONArray keyDef(String... nameAlias) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = 0; i + 1 < nameAlias.length; i += 2)
			a.put(new JSONObject().put("KName", nameAlias[i]).put("KAlias", nameAlias[i + 1]).put("KSort", String.valueOf(i / 2 + 1)));
		return a;
	}

}
