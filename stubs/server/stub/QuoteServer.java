/*
 * Stand-in quote server (TCP 127.0.0.1:18601, StockClient's framing: int length + type byte + payload, replies
 * echo the type and start with a status byte). Quotes, minute trend, ticks, price-volume table, K-lines with
 * indicators, rankings, sectors and searches are computed from the market in stubs/data/quote; news and account
 * requests (2, 3, 5, 16, 17) go to NewsData.
 */
package stub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QuoteServer {
	public static final int PORT = 18601;
	static final String DIR = System.getProperty("stub.data", "stubs/data") + "/quote/";
	/** Minutes traded so far today (0..240); the data's last day is complete unless a test sets less. */
	public static volatile int now = 240;
	private static ServerSocket server;

	static final class Bar { int date, open, high, low, close, volume, amount; }
	static final class Sym {
		byte type; String code, name, initials; int shares;
		List<Bar> days = new ArrayList<>();
		int[] minPrice = new int[241], minVol = new int[241], minAmount = new int[241];
		int prevClose() { return days.size() > 1 ? days.get(days.size() - 2).close : days.get(0).open; }
		Bar today() { return days.get(days.size() - 1); }
		boolean index() { return type == 16 || type == 32; }
	}
	static final class Sector { int id, group; String name; List<Sym> members = new ArrayList<>(); }
	static final Map<String, Sym> syms = new LinkedHashMap<>();
	static final List<Sector> sectors = new ArrayList<>();
	static final List<String[]> servers = new ArrayList<>();

	public static synchronized void start() throws IOException {
		if (server != null) return;
		load();
		server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(QuoteServer::accept, "stub-quote-server");
		t.setDaemon(true);
		t.start();
	}

	private static void accept() {
		while (true) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "stub-quote-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void serve(Socket s) {
		try (Socket sock = s) {
			DataInputStream in = new DataInputStream(sock.getInputStream());
			DataOutputStream out = new DataOutputStream(sock.getOutputStream());
			while (true) {
				int len = in.readInt();
				int type = in.readUnsignedByte();
				byte[] payload = new byte[len - 1];
				in.readFully(payload);
				out.write(reply(type, payload));
				out.flush();
			}
		} catch (EOFException e) {
			// client closed the link
		} catch (IOException e) {
			// link lost
		}
	}

	// ---------------------------------------------------------------- data
	static void load() throws IOException {
		for (String[] r : rows("stocks.txt")) {
			Sym s = new Sym();
			s.type = (byte) Integer.parseInt(r[0]); s.code = r[1]; s.name = r[2]; s.initials = r[3]; s.shares = Integer.parseInt(r[4]);
			syms.put(s.type + ":" + s.code, s);
		}
		for (String[] r : rows("daily.txt")) {
			Bar b = new Bar();
			b.date = Integer.parseInt(r[2]); b.open = Integer.parseInt(r[3]); b.high = Integer.parseInt(r[4]); b.low = Integer.parseInt(r[5]);
			b.close = Integer.parseInt(r[6]); b.volume = Integer.parseInt(r[7]); b.amount = Integer.parseInt(r[8]);
			syms.get(r[0] + ":" + r[1]).days.add(b);
		}
		for (Sym s : syms.values()) buildMinutes(s);
		for (String[] r : rows("sectors.txt")) {
			Sector sec = new Sector();
			sec.id = Integer.parseInt(r[0]); sec.group = Integer.parseInt(r[1]); sec.name = r[2];
			for (String m : r[3].split(",")) sec.members.add(syms.get(m));
			sectors.add(sec);
		}
		servers.addAll(rows("servers.txt"));
	}

	private static List<String[]> rows(String name) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String line : Files.readAllLines(new File(DIR + name).toPath(), StandardCharsets.UTF_8))
			if (!line.isEmpty() && !line.startsWith("#")) out.add(line.split("\\|"));
		return out;
	}

	/** Today's minute path: open, then the day's high and low (order from the code), then the close. */
	private static void buildMinutes(Sym s) {
		Bar b = s.today();
		boolean highFirst = (s.code.hashCode() & 1) == 0;
		int[] at = { 0, 70, 150, 240 };
		int[] px = { b.open, highFirst ? b.high : b.low, highFirst ? b.low : b.high, b.close };
		long weights = 0;
		int[] w = new int[241];
		for (int m = 0; m <= 240; m++) {
			int seg = m <= at[1] ? 0 : m <= at[2] ? 1 : 2;
			int p = px[seg] + (int) ((long) (px[seg + 1] - px[seg]) * (m - at[seg]) / (at[seg + 1] - at[seg]));
			int wiggle = (int) (Math.sin(m * 0.37 + s.code.hashCode()) * (b.high - b.low) / 20);
			s.minPrice[m] = Math.max(b.low, Math.min(b.high, p + wiggle));
			w[m] = 3 + Math.abs(120 - (m <= 120 ? m : m - 120)) / 20;
			weights += w[m];
		}
		s.minPrice[0] = b.open;
		s.minPrice[at[1]] = px[1];
		s.minPrice[at[2]] = px[2];
		s.minPrice[240] = b.close;
		long vol = 0, amt = 0;
		for (int m = 0; m <= 240; m++) {
			s.minVol[m] = (int) (b.volume * (long) w[m] / weights);
			s.minAmount[m] = (int) (b.amount * (long) w[m] / weights);
			vol += s.minVol[m]; amt += s.minAmount[m];
		}
		s.minVol[240] += b.volume - vol;
		s.minAmount[240] += b.amount - amt;
	}

	static int upTo(int[] a, int m) { long t = 0; for (int i = 0; i <= m; i++) t += a[i]; return (int) t; }

	/** The quote array at minute m: 16 values for an index, 38 for other securities. */
	static int[] quote(Sym s, int m) {
		int price = s.minPrice[m], prev = s.prevClose(), hi = price, lo = price;
		for (int i = 0; i <= m; i++) { hi = Math.max(hi, s.minPrice[i]); lo = Math.min(lo, s.minPrice[i]); }
		int vol = upTo(s.minVol, m), amt = upTo(s.minAmount, m);
		int change = price - prev, pct = prev == 0 ? 0 : (int) Math.round(change * 10000.0 / prev);
		if (s.index()) {
			int[] q = new int[16];
			int up = 0, flat = 0, down = 0;
			for (Sym o : syms.values()) {
				if (o.index() || (o.type < 32) != (s.type < 32)) continue;
				int c = o.minPrice[m] - o.prevClose();
				if (c > 0) up++; else if (c < 0) down++; else flat++;
			}
			int bid = vol / 20 + s.minVol[m], ask = vol / 20 + s.minVol[Math.max(0, m - 1)];
			q[0] = price; q[1] = change; q[2] = pct; q[3] = vol; q[4] = prev; q[5] = s.today().open; q[6] = hi; q[7] = lo; q[8] = amt;
			q[9] = bid; q[10] = ask; q[11] = (int) ((bid - ask) * 10000L / Math.max(1, bid + ask)); q[12] = bid - ask;
			q[13] = up; q[14] = flat; q[15] = down;
			return q;
		}
		int[] q = new int[38];
		int step = 1;
		long prior = 0;
		int n = Math.min(5, s.days.size() - 1);
		for (int i = 0; i < n; i++) prior += s.days.get(s.days.size() - 2 - i).volume;
		long perMinute = n == 0 ? 0 : prior / n / 241;
		int outer = 0, inner = 0;
		for (int i = 1; i <= m; i++) { if (s.minPrice[i] >= s.minPrice[i - 1]) outer += s.minVol[i]; else inner += s.minVol[i]; }
		q[0] = price; q[1] = vol == 0 ? price : (int) (amt * 100L * scale(s) / vol);
		q[2] = change; q[3] = pct; q[4] = vol; q[5] = prev; q[6] = s.today().open; q[7] = hi; q[8] = lo; q[9] = amt; q[10] = s.minVol[m];
		q[11] = perMinute == 0 ? 0 : (int) (vol * 10000L / (perMinute * (m + 1)));
		q[12] = outer; q[13] = inner; q[14] = s.shares == 0 ? 0 : (int) (vol * 100L * 10000 / ((long) s.shares * 10000));
		for (int k = 0; k < 5; k++) {
			// as chartView reads them: 18..27 sell 5..1, 28..37 buy 1..5 (price, volume)
			q[26 - 2 * k] = price + (k + 1) * step; q[27 - 2 * k] = s.minVol[Math.max(0, m - k - 1)] / (k + 2) + 1;
			q[28 + 2 * k] = price - (k + 1) * step; q[29 + 2 * k] = s.minVol[Math.max(0, m - k)] / (k + 2) + 1;
		}
		return q;
	}

	static int scale(Sym s) { return s.type == 18 || s.type == 19 || s.type == 35 ? 1000 : 100; }

	static List<Sym> search(String text) {
		List<Sym> out = new ArrayList<>();
		String t = text.trim().toUpperCase();
		if (t.isEmpty()) return out;
		for (Sym s : syms.values())
			if (s.code.startsWith(t) || s.initials.startsWith(t)) out.add(s);
		return out;
	}

	static Sym find(int type, String code) {
		return syms.get(type + ":" + code);
	}

	// ---------------------------------------------------------------- replies
	static final class Frame {
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(buf);
		Frame(int type) throws IOException { out.writeByte(type); out.writeByte(0); }
		byte[] bytes() throws IOException {
			byte[] body = buf.toByteArray();
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			new DataOutputStream(all).writeInt(body.length);
			all.write(body);
			return all.toByteArray();
		}
	}

	static void code6(DataOutputStream o, String s) throws IOException {
		byte[] b = new byte[6];
		for (int i = 0; i < s.length() && i < 6; i++) b[i] = (byte) s.charAt(i);
		o.write(b);
	}

	static void name16(DataOutputStream o, String s) throws IOException {
		for (int i = 0; i < 8; i++) o.writeChar(i < s.length() ? s.charAt(i) : 0);
	}

	static void ints(DataOutputStream o, int[] a) throws IOException { for (int v : a) o.writeInt(v); }

	static byte[] reply(int type, byte[] payload) throws IOException {
		try {
			byte[] news = NewsData.handle(type, payload);
			if (news != null) return news;
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
			switch (type) {
				case 1: return connect(in);
				case 10: return serverList();
				case 50: return batch(in);
				case 51: return ranking(in);
				case 64: return sectorList(in);
				case 33: case 35: case 36: case 37: case 38: case 48: case 49: return stock(type, in);
				default: return NewsData.error(type, "不支持的请求");
			}
		} catch (RuntimeException e) {
			return NewsData.error(type, "请求格式错误");
		}
	}

	private static byte[] connect(DataInputStream in) throws IOException {
		in.readShort(); in.readByte(); in.readByte(); in.readInt();
		NewsData.readNarrow(in, in.readUnsignedByte());
		String cid = NewsData.readNarrow(in, in.readUnsignedByte());
		Frame f = new Frame(1);
		f.out.writeByte(0);
		if (cid.isEmpty() || cid.equals("000")) {
			cid = "N" + NewsData.nextCid.getAndIncrement();
			f.out.writeInt(NewsData.PROTOCOL);
			NewsData.narrow8(f.out, cid);
		}
		f.out.writeInt(NewsData.latest(cid));
		NewsData.narrow8(f.out, "");
		return f.bytes();
	}

	private static byte[] serverList() throws IOException {
		Frame f = new Frame(10);
		f.out.writeByte(0);
		f.out.writeShort(servers.size());
		for (String[] s : servers) {
			NewsData.wide8(f.out, s[0]);
			NewsData.wide16(f.out, s[1] + "|" + s[2]);
		}
		return f.bytes();
	}

	private static byte[] batch(DataInputStream in) throws IOException {
		int n = in.readShort();
		Frame f = new Frame(50);
		f.out.writeShort(now);
		f.out.writeShort(n);
		for (int i = 0; i < n; i++) {
			int t = in.readByte();
			String code = NewsData.readNarrow(in, 6);
			Sym s = find(t, code);
			if (s == null) { f.out.writeByte(0); continue; }
			int[] q = quote(s, now);
			f.out.writeByte(1);
			f.out.writeInt(q[0]);
			f.out.writeInt(s.prevClose());
			f.out.writeByte(q.length);
			ints(f.out, q);
		}
		return f.bytes();
	}

	/** The rank value of a security for a sort field (the labels of R.array.sortnames). */
	static long sortValue(Sym s, int field, int[] q) {
		switch (field) {
			case 0: case 1: return q[3];
			case 4: return q[5] == 0 ? 0 : (q[7] - q[8]) * 10000L / q[5];
			case 8: return q[4];
			case 12: return q[9];
			case 14: return q[14];
			case 15: { long b = 0, a = 0; for (int k = 0; k < 5; k++) { b += q[29 + 2 * k]; a += q[19 + 2 * k]; } return b + a == 0 ? 0 : (b - a) * 10000 / (b + a); }
			case 20: { int p5 = s.minPrice[Math.max(0, now - 5)]; return p5 == 0 ? 0 : (q[0] - p5) * 10000L / p5; }
			case 19: return q[11] / 100;
			default: return q[10];
		}
	}

	private static byte[] ranking(DataInputStream in) throws IOException {
		int market = in.readUnsignedByte(), field = in.readUnsignedByte(), start = in.readShort(), dir = in.readByte(), count = in.readShort();
		List<Sym> list = new ArrayList<>();
		if (market >= 64) {
			for (Sector sec : sectors) if (sec.id == market) list.addAll(sec.members);
		} else {
			for (Sym s : syms.values()) if (s.type == market) list.add(s);
		}
		final int f0 = field;
		list.sort(Comparator.comparingLong((Sym s) -> sortValue(s, f0, quote(s, now))));
		if (field != 1) java.util.Collections.reverse(list);
		int from, to;
		if (start < 0) { from = 0; to = Math.min(count, list.size()); }
		else if (dir == 1) { from = Math.min(start + 1, list.size()); to = Math.min(from + count, list.size()); }
		else { to = Math.max(0, start); from = Math.max(0, to - count); }
		Frame f = new Frame(51);
		f.out.writeShort(now);
		f.out.writeShort(to - from);
		for (int i = from; i < to; i++) {
			Sym s = list.get(i);
			int[] q = quote(s, now);
			f.out.writeShort(i);
			f.out.writeByte(s.type);
			code6(f.out, s.code);
			name16(f.out, s.name);
			f.out.writeInt(q[0]);
			f.out.writeInt((int) sortValue(s, field, q));
			f.out.writeByte(Integer.signum(s.index() ? q[1] : q[2]));
			f.out.writeByte(q.length);
			ints(f.out, q);
		}
		return f.bytes();
	}

	/** Sector statistics: 0 change %, 2 volume, 3 amount, 7 average price (1/1000), 12 stocks, 21 average change. */
	static int[] sectorStats(Sector sec) {
		int[] c = new int[22];
		long pct = 0, vol = 0, amt = 0, avg = 0, chg = 0;
		for (Sym s : sec.members) {
			int[] q = quote(s, now);
			pct += q[3]; vol += q[4]; amt += q[9];
			avg += q[0] * 1000L / scale(s); chg += q[2] * 1000L / scale(s);
		}
		int n = sec.members.size();
		c[0] = (int) (pct / n); c[2] = (int) vol; c[3] = (int) amt; c[7] = (int) (avg / n); c[12] = n; c[21] = (int) (chg / n);
		return c;
	}

	private static byte[] sectorList(DataInputStream in) throws IOException {
		int group = in.readUnsignedByte(), sortByte = in.readUnsignedByte(), start = in.readShort(), count = in.readShort();
		int sort = sortByte & 0x7F, order = sortByte >> 7;
		int key = sort == 15 ? 12 : sort == 9 ? 7 : sort == 10 ? 21 : sort == 4 ? 2 : sort == 5 ? 3 : 0;
		List<Sector> list = new ArrayList<>();
		for (Sector s : sectors) if (s.group == group) list.add(s);
		list.sort(Comparator.comparingInt((Sector s) -> sectorStats(s)[key]));
		if (order == 1) java.util.Collections.reverse(list);
		int from = Math.min(Math.max(0, start), list.size()), to = Math.min(from + count, list.size());
		Frame f = new Frame(64);
		f.out.writeShort(to - from);
		for (int i = from; i < to; i++) {
			Sector sec = list.get(i);
			f.out.writeByte(sec.id);
			NewsData.wide8(f.out, sec.name);
			ints(f.out, sectorStats(sec));
			Sym lead = null;
			for (Sym s : sec.members) if (lead == null || quote(s, now)[3] > quote(lead, now)[3]) lead = s;
			f.out.writeByte(1);
			f.out.writeByte(lead.type);
			code6(f.out, lead.code);
			name16(f.out, lead.name);
			int[] q = quote(lead, now);
			f.out.writeByte(q.length);
			ints(f.out, q);
		}
		return f.bytes();
	}

	/** Requests about one security (33..49): a negative type searches the typed text first. */
	private static byte[] stock(int type, DataInputStream in) throws IOException {
		int t = in.readByte();
		String code = NewsData.readNarrow(in, 6);
		Frame f = new Frame(type);
		Sym s;
		if (t < 0) {
			List<Sym> found = search(code);
			f.out.writeByte(found.size());
			for (Sym m : found) {
				f.out.writeByte(m.type);
				code6(f.out, m.code);
				name16(f.out, m.name);
			}
			if (found.size() != 1) return f.bytes();
			s = found.get(0);
		} else {
			s = find(t, code);
			if (s == null) return NewsData.error(type, "没有该股票");
		}
		switch (type) {
			case 33: { int[] q = quote(s, now); f.out.writeShort(now); f.out.writeByte(q.length); ints(f.out, q); break; }
			case 48: trend(s, in.readShort(), f.out); break;
			case 35: ticks(s, in.readShort(), in.readByte(), in.readShort(), f.out); break;
			case 36: priceVolume(s, f.out); break;
			case 38: notice(s, f.out); break;
			default: KLine.write(type, s, in, f.out); break;
		}
		return f.bytes();
	}

	private static void trend(Sym s, int from, DataOutputStream o) throws IOException {
		int[] q = quote(s, now);
		o.writeShort(now);
		o.writeByte(q.length);
		ints(o, q);
		from = Math.max(0, Math.min(from, now));
		o.writeShort(now - from + 1);
		o.writeByte(0);
		for (int m = from; m <= now; m++) {
			o.writeInt(s.minPrice[m]);
			o.writeInt(upTo(s.minVol, m));
			if (!s.index()) {
				int v = upTo(s.minVol, m);
				o.writeInt(v == 0 ? s.minPrice[m] * 10 : (int) (upTo(s.minAmount, m) * 1000L * scale(s) / v));
			}
		}
	}

	/** One tick a minute: time (minute index), price, volume, 1 down / 2 up. */
	private static void ticks(Sym s, int start, int dir, int count, DataOutputStream o) throws IOException {
		int from, to;
		if (start < 0) { to = now; from = Math.max(0, to - count + 1); }
		else if (dir == 1) { from = Math.min(now, start + 1); to = Math.min(now, from + count - 1); }
		else { to = Math.max(0, start - 1); from = Math.max(0, to - count + 1); }
		int rows = start >= 0 && ((dir == 1 && start >= now) || (dir == 0 && start <= 0)) ? 0 : to - from + 1;
		o.writeShort(now);
		o.writeInt(now);
		o.writeShort(from);
		o.writeShort(rows);
		if (rows > 0) {
			o.writeByte(0);
			for (int m = from; m < from + rows; m++) {
				o.writeInt(m);
				o.writeInt(s.minPrice[m]);
				o.writeInt(s.minVol[m]);
				o.writeByte(m > 0 && s.minPrice[m] < s.minPrice[m - 1] ? 1 : 2);
			}
		}
	}

	/** Volume traded at each price level from the low to the high of the day. */
	private static void priceVolume(Sym s, DataOutputStream o) throws IOException {
		int lo = Integer.MAX_VALUE, hi = 0;
		for (int m = 0; m <= now; m++) { lo = Math.min(lo, s.minPrice[m]); hi = Math.max(hi, s.minPrice[m]); }
		int step = Math.max(1, (hi - lo) / 20);
		int levels = (hi - lo) / step + 1;
		int[] vol = new int[levels];
		for (int m = 0; m <= now; m++) vol[(s.minPrice[m] - lo) / step] += s.minVol[m];
		o.writeShort(now);
		o.writeInt(lo);
		o.writeInt(now);
		o.writeInt(step);
		o.writeShort(0);
		o.writeShort(levels);
		o.writeByte(0);
		ints(o, vol);
	}

	/** Company notice (F10) from the market data: listing, shares and sectors. */
	private static void notice(Sym s, DataOutputStream o) throws IOException {
		StringBuilder t = new StringBuilder();
		t.append(s.name).append("（").append(s.code).append("）\n");
		if (s.shares > 0) t.append("总股本：").append(s.shares).append("万股\n");
		Bar b = s.today();
		t.append("最近交易日：").append(b.date).append("  收盘：").append(b.close * 100 / scale(s) / 100.0).append("\n");
		for (Sector sec : sectors) if (sec.members.contains(s)) t.append("所属板块：").append(sec.name).append("\n");
		o.writeByte(1);
		NewsData.wide16(o, t.toString());
	}
}
