/*
 * Stand-in for the quote server's news and account requests (2 phone registration, 3 subscribe / prepaid card,
 * 5 service catalog, 16/17 news columns, titles and contents), from the files in stubs/data/news. QuoteServer
 * hands these request types here. Users start unregistered with only the free services.
 */
package stub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class NewsData {
	static final class Service { int id, price; String title, summary; }
	static final class Column { int group, id, service; String name; }
	static final class Article { int id, time; List<Integer> columns = new ArrayList<>(); List<String> stocks = new ArrayList<>(); String source, url, title, content; }
	static final class User { String phone; final Map<Integer, Integer> expiry = new HashMap<>(); }
	static final class Card { String password; int service, days; boolean used; }
	static final class Account { String password; int balance; }

	static final Map<Integer, Service> services = new LinkedHashMap<>();
	static final List<Column> columns = new ArrayList<>();
	static final List<Article> articles = new ArrayList<>();
	static final Map<String, String> phoneCodes = new HashMap<>();
	static final Map<String, Card> cards = new HashMap<>();
	static final Map<String, Account> accounts = new HashMap<>();
	static final Map<String, User> users = new HashMap<>();   // CID -> user
	static final AtomicInteger nextCid = new AtomicInteger(500001);
	static final int PROTOCOL = 17;

	static { load(); }

	/** (Re)reads the data files and forgets every user: nobody registered, nothing paid. */
	public static synchronized void load() {
		services.clear(); columns.clear(); articles.clear(); phoneCodes.clear(); cards.clear(); accounts.clear(); users.clear();
		for (String[] f : rows("services.txt")) {
			Service s = new Service(); s.id = Integer.parseInt(f[0]); s.title = f[1]; s.summary = f[2]; s.price = Integer.parseInt(f[3]);
			services.put(s.id, s);
		}
		for (String[] f : rows("columns.txt")) {
			Column c = new Column(); c.group = Integer.parseInt(f[0]); c.id = Integer.parseInt(f[1]); c.name = f[2]; c.service = Integer.parseInt(f[3]);
			columns.add(c);
		}
		for (String[] f : rows("articles.txt")) {
			Article a = new Article(); a.id = Integer.parseInt(f[0]); a.time = Integer.parseInt(f[2]);
			for (String c : f[1].split(",")) a.columns.add(Integer.parseInt(c));
			if (!f[3].isEmpty()) a.stocks.addAll(Arrays.asList(f[3].split(",")));
			a.source = f[4]; a.url = f[5]; a.title = f[6]; a.content = f[7];
			articles.add(a);
		}
		articles.sort((x, y) -> Integer.compare(y.time, x.time));
		for (String[] f : rows("phones.txt")) phoneCodes.put(f[0], f[1]);
		for (String[] f : rows("cards.txt")) {
			Card c = new Card(); c.password = f[1]; c.service = Integer.parseInt(f[2]); c.days = Integer.parseInt(f[3]);
			cards.put(f[0], c);
		}
		for (String[] f : rows("accounts.txt")) {
			Account a = new Account(); a.password = f[1]; a.balance = Integer.parseInt(f[2]);
			accounts.put(f[0], a);
		}
	}

	private static List<String[]> rows(String name) {
		File file = new File(new File(System.getProperty("stub.data", "stubs/data"), "news"), name);
		List<String[]> out = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
				if (!line.isEmpty() && !line.startsWith("#")) out.add(line.split("\\|", -1));
		} catch (IOException e) {
			throw new IllegalStateException("news data " + file, e);
		}
		return out;
	}

	static synchronized User user(String cid) {
		return users.computeIfAbsent(cid == null ? "" : cid, k -> new User());
	}

	/** A user's service expiry (yyyymmdd), 0 when not subscribed. Free services never expire. */
	public static synchronized int expiry(String cid, int service) {
		Service s = services.get(service);
		if (s != null && s.price == 0) return 99991231;
		Integer e = user(cid).expiry.get(service);
		return e == null || e < today() ? 0 : e;
	}

	/** The phone registered for a CID, or null. */
	public static synchronized String phone(String cid) {
		return user(cid).phone;
	}

	static int today() {
		return Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	static int extend(User u, int service, int days) {
		Integer old = u.expiry.get(service);
		LocalDate from = old == null || old < today() ? LocalDate.now() : LocalDate.parse(String.valueOf(old), DateTimeFormatter.BASIC_ISO_DATE);
		int e = Integer.parseInt(from.plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE));
		u.expiry.put(service, e);
		return e;
	}

	/** The latest expiry over the user's paid services, 0 when none. */
	static int latest(String cid) {
		int max = 0;
		for (Service s : services.values()) if (s.price > 0) max = Math.max(max, expiry(cid, s.id));
		return max;
	}

	/** Reply frame for request types 2, 3, 5, 16 and 17 (payload = the bytes after the type byte); null for others. */
	public static synchronized byte[] handle(int type, byte[] payload) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
		switch (type) {
			case 2: case 3: return account(type, in);
			case 5: return catalog(in);
			case 16: case 17: return news(type, in);
			default: return null;
		}
	}

	// ---- 2 / 3: phone registration, subscription, prepaid card ----
	private static byte[] account(int type, DataInputStream in) throws IOException {
		in.readShort(); in.readByte(); in.readByte(); in.readInt();
		readNarrow(in, in.readUnsignedByte());                 // device id
		String cid = readNarrow(in, in.readUnsignedByte());
		in.readByte();
		String name = readNarrow(in, in.readUnsignedByte()).trim();
		String password = readNarrow(in, in.readUnsignedByte()).trim();
		if (cid.isEmpty()) cid = "N" + nextCid.getAndIncrement();
		User u = user(cid);
		int expiry;
		if (type == 2) {
			if (!name.matches("1\\d{10}")) return error(type, "手机号码格式错误");
			if (!password.equals(phoneCodes.get(name))) return error(type, "验证码错误");
			u.phone = name;
			expiry = latest(cid);
		} else {
			int value = in.readInt();
			value = in.readInt();
			if (value == 0) {
				Card c = cards.get(name);
				if (c == null || !c.password.equals(password)) return error(type, "卡号或密码错误");
				if (c.used) return error(type, "该点卡已经使用");
				c.used = true;
				expiry = extend(u, c.service, c.days);
			} else {
				Service s = services.get(value);
				if (s == null) return error(type, "服务不存在");
				Account a = accounts.get(name);
				if (a == null || !a.password.equals(password)) return error(type, "账号或密码错误");
				if (a.balance < s.price) return error(type, "账户余额不足");
				a.balance -= s.price;
				expiry = extend(u, s.id, 30);
			}
		}
		Frame f = new Frame(type);
		f.out.writeByte(0);
		f.out.writeInt(PROTOCOL);
		narrow8(f.out, cid);
		f.out.writeInt(expiry);
		narrow8(f.out, "");
		return f.bytes();
	}

	// ---- 5: service catalog ----
	private static byte[] catalog(DataInputStream in) throws IOException {
		in.readByte(); in.readInt();
		readNarrow(in, in.readUnsignedByte());
		String cid = readNarrow(in, in.readUnsignedByte());
		Frame f = new Frame(5);
		f.out.writeShort(services.size());
		for (Service s : services.values()) {
			f.out.writeInt(s.id);
			wide8(f.out, s.title);
			wide8(f.out, s.summary + (s.price > 0 ? "（" + s.price + "元/30天）" : "（免费）"));
			List<Column> cs = new ArrayList<>();
			for (Column c : columns) if (c.service == s.id) cs.add(c);
			f.out.writeByte(cs.size());
			for (Column c : cs) { f.out.writeInt(c.id); wide8(f.out, c.name); }
			f.out.writeByte(1);
			int e = s.price == 0 ? 0 : expiry(cid, s.id);
			if (s.price == 0 || e > 0) { f.out.writeByte(1); f.out.writeInt(s.price == 0 ? 99991231 : e); }
			else f.out.writeByte(0);
		}
		return f.bytes();
	}

	// ---- 16 / 17: columns, titles, contents ----
	private static byte[] news(int type, DataInputStream in) throws IOException {
		String cid = readNarrow(in, in.readUnsignedByte());
		int mode = in.readByte();
		Frame f = new Frame(type);
		if (mode == 0) {
			List<Column> list = new ArrayList<>();
			for (Column c : columns)
				if (type == 16 ? c.group >= 0 && expiry(cid, c.service) > 0 : c.group < 0) list.add(c);
			f.out.writeByte(0);
			f.out.writeShort(list.size());
			for (Column c : list) { f.out.writeInt(c.group); f.out.writeInt(c.id); wide16(f.out, c.name); }
			return f.bytes();
		}
		int key = in.readInt();
		if (mode == 2) {
			int column = in.readInt();
			Article a = null;
			for (Article x : articles) if (x.id == key) a = x;
			if (a == null || !allowed(cid, column) || !a.columns.contains(column) && type == 16 || !readable(cid, a)) return error(type, "该资讯不存在");
			f.out.writeByte(2);
			f.out.writeShort(1);
			f.out.writeInt(a.id);
			if (type == 17) {
				wide8(f.out, a.source);
				f.out.writeShort(a.url.length());
				f.out.write(a.url.getBytes(StandardCharsets.ISO_8859_1));
				f.out.writeByte(0);
			}
			wide16(f.out, a.content);
			return f.bytes();
		}
		int size = in.readShort();
		int offset = in.readInt();
		List<String> codes = new ArrayList<>();
		if (mode == 3) {
			int n = in.readShort();
			for (int i = 0; i < n; i++) { int market = in.readByte(); codes.add(market + ":" + readNarrow(in, 6).trim()); }
		}
		if (!allowed(cid, key)) return error(type, "您还没有订购该栏目，请订购！");
		List<Article> list = new ArrayList<>();
		for (Article a : articles) {
			if (a.columns.contains(key) && readable(cid, a) && (mode != 3 || a.stocks.stream().anyMatch(codes::contains))) list.add(a);
		}
		int end = Math.min(list.size(), offset + size);
		int n = Math.max(0, end - offset);
		f.out.writeByte(mode);
		f.out.writeShort(end < list.size() ? -n : n);
		for (int i = offset; i < end; i++) {
			Article a = list.get(i);
			f.out.writeInt(a.id); f.out.writeInt(a.time); wide16(f.out, a.title);
		}
		return f.bytes();
	}

	/** An article in a paid column (request 16) is readable only with that column's service; request 17's columns are free views. */
	static boolean readable(String cid, Article a) {
		boolean paid = false;
		for (Column c : columns) {
			if (c.group < 0 || !a.columns.contains(c.id)) continue;
			if (expiry(cid, c.service) > 0) return true;
			paid = true;
		}
		return !paid;
	}

	private static boolean allowed(String cid, int column) {
		for (Column c : columns) if (c.id == column) return c.group < 0 || expiry(cid, c.service) > 0;
		return false;
	}

	// ---- framing ----
	static final class Frame {
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(buf);
		final int type;
		Frame(int type) throws IOException { this.type = type; out.writeByte(type); out.writeByte(0); }
		byte[] bytes() throws IOException {
			byte[] body = buf.toByteArray();
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(all);
			d.writeInt(body.length);
			d.write(body);
			return all.toByteArray();
		}
	}

	static byte[] error(int type, String text) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buf);
		out.writeByte(type); out.writeByte(1); wide8(out, text);
		byte[] body = buf.toByteArray();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		new DataOutputStream(all).writeInt(body.length);
		all.write(body);
		return all.toByteArray();
	}

	static String readNarrow(DataInputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		in.readFully(b);
		int end = 0;
		while (end < n && b[end] != 0) end++;
		return new String(b, 0, end, StandardCharsets.ISO_8859_1);
	}

	static void narrow8(DataOutputStream out, String s) throws IOException {
		out.writeByte(s.length());
		out.write(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	static void wide8(DataOutputStream out, String s) throws IOException {
		out.writeByte(s.length() * 2);
		out.writeChars(s);
	}

	static void wide16(DataOutputStream out, String s) throws IOException {
		out.writeShort(s.length() * 2);
		out.writeChars(s);
	}
}
