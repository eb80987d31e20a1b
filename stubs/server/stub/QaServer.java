/*
 * Stand-in Q&A (问股) server: routes on HttpStub for the host QaApiClient names; users, SMS codes, questions,
 * supplements, advisers' answers (an adviser logs in, lists "inbox" and posts to "answer"), votes, best answers and versions.
 * SMS codes are printed as "[qa-sms] ..." and readable with smsCode(mobile, type).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QaServer {
	public static final String HOST = "wengu.telrazo.example";
	static final int PAGE_SIZE = 10;
	static final List<JSONObject> users = new ArrayList<>(), questions = new ArrayList<>(), answers = new ArrayList<>();
	static JSONArray versions;
	static final Map<String, String> tokens = new HashMap<>();     // auth -> uid
	static final Map<String, String> smsCodes = new HashMap<>();   // type + ":" + mobile -> code
	static final Set<String> votes = new HashSet<>();               // uid + ":" + aid
	public static final Map<String, byte[]> attachments = new HashMap<>(); // qid -> uploaded picture
	private static final Random random = new Random();

	interface Action { Object run(Map<String, String> p) throws Exception; }

	static final class Fail extends Exception {
		final int code;
		Fail(int code) { super("errcode " + code); this.code = code; }
	}

	public static synchronized void install(HttpStub http) throws Exception {
		File dir = new File(System.getProperty("stub.data", "stubs/data"), "qa");
		users.clear(); questions.clear(); answers.clear();
		addAll(users, read(dir, "users.json"));
		addAll(questions, read(dir, "questions.json"));
		addAll(answers, read(dir, "answers.json"));
		versions = read(dir, "versions.json");
		Map<String, Action> a = new LinkedHashMap<>();
		a.put("login", QaServer::login);
		a.put("mobilecode", QaServer::mobileCode);
		a.put("register", QaServer::register);
		a.put("changepwd", QaServer::changePassword);
		a.put("myquestions", p -> { String uid = auth(p); return page(p, q -> uid.equals(q.optString("uid")), byTime()); });
		a.put("hotquestions", p -> page(p, q -> true, Comparator.<JSONObject>comparingInt(q -> answersOf(q).size()).reversed().thenComparing(byTime())));
		a.put("tougu", QaServer::tougu);
		a.put("question", QaServer::question);
		a.put("answers", p -> pageOf(answersOf(question(p.get("qid"))), p, QaServer::answerJson));
		a.put("bestanswer", QaServer::bestAnswer);
		a.put("vote", QaServer::vote);
		a.put("similar", QaServer::similar);
		a.put("search", p -> { String kw = p.getOrDefault("keyword", "").trim(); return page(p, q -> !kw.isEmpty() && q.optString("content").contains(kw), byTime()); });
		a.put("ask", QaServer::ask);
		a.put("supplement", QaServer::supplement);
		a.put("answer", QaServer::answer);
		// adviser side: unanswered questions open to everyone or inviting this adviser
		a.put("inbox", p -> { String uid = auth(p); return page(p, q -> answersOf(q).isEmpty()
				&& (q.optString("invited").isEmpty() || java.util.Arrays.asList(q.optString("invited").split(",")).contains(uid)), byTime()); });
		a.put("stockanswers", QaServer::stockAnswers);
		a.put("stockquestions", p -> page(p, q -> aboutStock(q, p), byTime()));
		a.put("versions", p -> new JSONObject().put("list", versions));
		for (Map.Entry<String, Action> e : a.entrySet()) {
			Action action = e.getValue();
			http.route(HOST + "/api/" + e.getKey(), ex -> {
				JSONObject reply = new JSONObject();
				try {
					Map<String, String> p = params(ex);
					Object data;
					synchronized (QaServer.class) { data = action.run(p); }
					reply.put("status", 1).put("errcode", 0).put("data", data);
				} catch (Fail f) {
					fail(reply, f.code);
				} catch (Exception x) {
					throw new RuntimeException(x);
				}
				HttpStub.reply(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			});
		}
		// Avatars: each adviser's own placeholder picture in qa/avatar; "not found" for any other name.
		http.route(HOST + "/avatar/", ex -> {
			File f = new File(new File(dir, "avatar"), new File(ex.getRequestURI().getPath()).getName());
			if (f.isFile()) HttpStub.reply(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
			else HttpStub.reply(ex, 404, "text/plain", "no such avatar".getBytes(StandardCharsets.UTF_8));
		});
	}

	/** The SMS code last "sent" to a mobile for a type ("reg"/"pwd"), as a user would read it on the phone. */
	public static synchronized String smsCode(String mobile, String type) { return smsCodes.get(type + ":" + mobile); }

	// --- accounts ---
	static Object login(Map<String, String> p) throws Exception {
		JSONObject u = user(p.get("username"));
		if (u == null || !u.getString("password").equals(p.get("password"))) throw new Fail(1001);
		String token = Long.toHexString(random.nextLong()) + u.getString("uid");
		tokens.put(token, u.getString("uid"));
		return new JSONObject().put("uid", u.getString("uid")).put("username", u.getString("username")).put("auth", token);
	}

	static Object mobileCode(Map<String, String> p) throws Exception {
		String mobile = mobile(p.get("mobile")), type = p.getOrDefault("type", "");
		if (type.equals("reg") && user(mobile) != null) throw new Fail(1002);
		if (type.equals("pwd") && user(mobile) == null) throw new Fail(1013);
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(type + ":" + mobile, code);
		System.out.println("[qa-sms] to " + mobile + " (" + type + "): " + code);
		return new JSONObject();
	}

	static Object register(Map<String, String> p) throws Exception {
		String name = mobile(p.get("username"));
		if (user(name) != null) throw new Fail(1002);
		checkCode(name, "reg", p.get("code"));
		if (p.getOrDefault("password", "").isEmpty()) throw new Fail(1008);
		int uid = 0;
		for (JSONObject u : users) uid = Math.max(uid, u.getInt("uid"));
		users.add(new JSONObject().put("uid", String.valueOf(uid + 1)).put("username", name).put("password", p.get("password")).put("name", name));
		smsCodes.remove("reg:" + name);
		return new JSONObject();
	}

	static Object changePassword(Map<String, String> p) throws Exception {
		String name = mobile(p.get("username"));
		JSONObject u = user(name);
		if (u == null) throw new Fail(1013);
		checkCode(name, "pwd", p.get("code"));
		if (!u.getString("password").equals(p.get("oldpassword"))) throw new Fail(1007);
		if (p.getOrDefault("newpassword", "").isEmpty()) throw new Fail(1008);
		u.put("password", p.get("newpassword"));
		smsCodes.remove("pwd:" + name);
		return new JSONObject();
	}

	// --- questions ---
	static Object tougu(Map<String, String> p) throws Exception {
		List<JSONObject> advisers = new ArrayList<>();
		for (JSONObject u : users) if (u.optBoolean("adviser")) advisers.add(u);
		return pageOf(advisers, p, u -> {
			int n = 0;
			for (JSONObject an : answers) if (an.getString("adviser").equals(u.getString("uid"))) n++;
			return new JSONObject().put("uid", u.getString("uid")).put("name", u.getString("name")).put("count", String.valueOf(n))
					.put("countSuffix", u.getString("countSuffix")).put("subtitle", u.getString("subtitle")).put("summary", u.getString("summary"))
					.put("avatarHtml", "<img src=\"" + u.getString("avatar") + "\" onerror=\"this.src='none'\"/>").put("description", u.getString("description"));
		});
	}

	static Object question(Map<String, String> p) throws Exception {
		JSONObject q = question(p.get("qid"));
		JSONArray sup = new JSONArray();
		JSONArray s = q.optJSONArray("supplements");
		for (int i = 0; s != null && i < s.length(); i++) sup.put(s.get(i));
		return new JSONObject().put("question", questionJson(q)).put("supplements", sup);
	}

	static Object similar(Map<String, String> p) throws Exception {
		JSONObject me = question(p.get("qid"));
		String code = me.getString("stockcode"), tags = me.getString("tags");
		return page(p, q -> q != me && (q.optString("tags").equals(tags) || !code.isEmpty() && code.equals(q.optString("stockcode"))), byTime());
	}

	static Object ask(Map<String, String> p) throws Exception {
		String uid = auth(p), content = p.getOrDefault("content", "").trim();
		if (content.isEmpty()) throw new Fail(1008);
		int id = 0;
		for (JSONObject q : questions) id = Math.max(id, q.getInt("id"));
		String type = p.getOrDefault("type", "2");
		JSONObject q = new JSONObject().put("id", String.valueOf(id + 1)).put("uid", uid).put("content", content)
				.put("time", String.valueOf(System.currentTimeMillis() / 1000)).put("tags", type)
				.put("stockcode", type.equals("2") ? p.getOrDefault("stockcode", "") : "").put("stockname", p.getOrDefault("stockname", ""))
				.put("anonymous", p.getOrDefault("anonymous", "0")).put("invited", p.getOrDefault("invited_uids", ""));
		questions.add(q);
		if (p.containsKey("@attach")) attachments.put(q.getString("id"), p.get("@attach").getBytes(StandardCharsets.ISO_8859_1));
		return new JSONObject().put("qid", q.getString("id"));
	}

	static Object supplement(Map<String, String> p) throws Exception {
		String uid = auth(p);
		JSONObject q = question(p.get("qid"));
		if (!uid.equals(q.optString("uid"))) throw new Fail(1009);
		String content = p.getOrDefault("content", "").trim();
		if (content.isEmpty()) throw new Fail(1008);
		if (!q.has("supplements")) q.put("supplements", new JSONArray());
		q.getJSONArray("supplements").put(new JSONObject().put("content", content).put("time", String.valueOf(System.currentTimeMillis() / 1000)));
		return new JSONObject();
	}

	/** Adviser side: an adviser (logged in) answers a question. */
	static Object answer(Map<String, String> p) throws Exception {
		String uid = auth(p);
		JSONObject u = null;
		for (JSONObject x : users) if (x.getString("uid").equals(uid)) u = x;
		if (u == null || !u.optBoolean("adviser")) throw new Fail(1009);
		JSONObject q = question(p.get("qid"));
		String content = p.getOrDefault("content", "").trim();
		if (content.isEmpty()) throw new Fail(1008);
		int id = 0;
		for (JSONObject an : answers) id = Math.max(id, an.getInt("id"));
		answers.add(new JSONObject().put("id", String.valueOf(id + 1)).put("questionId", q.getString("id")).put("adviser", uid).put("answer", content)
				.put("time", String.valueOf(System.currentTimeMillis() / 1000)).put("accepted", "0").put("upCount", "0").put("downCount", "0"));
		return new JSONObject().put("aid", String.valueOf(id + 1));
	}

	static Object bestAnswer(Map<String, String> p) throws Exception {
		String uid = auth(p);
		JSONObject q = question(p.get("qid"));
		if (!uid.equals(q.optString("uid"))) throw new Fail(1009);
		JSONObject target = null;
		for (JSONObject an : answersOf(q)) {
			if (an.getString("accepted").equals("1")) throw new Fail(1010);
			if (an.getString("id").equals(p.get("aid"))) target = an;
		}
		if (target == null) throw new Fail(1011);
		target.put("accepted", "1");
		return new JSONObject().put("aid", target.getString("id")).put("accepted", "1");
	}

	static Object vote(Map<String, String> p) throws Exception {
		String uid = auth(p);
		JSONObject target = null;
		for (JSONObject an : answers) if (an.getString("id").equals(p.get("aid"))) target = an;
		if (target == null) throw new Fail(1011);
		if (!votes.add(uid + ":" + target.getString("id"))) throw new Fail(1012);
		String field = "2".equals(p.get("type")) ? "downCount" : "upCount";
		target.put(field, String.valueOf(Integer.parseInt(target.getString(field)) + 1));
		return new JSONObject().put("aid", target.getString("id")).put("upCount", target.getString("upCount")).put("downCount", target.getString("downCount"));
	}

	static Object stockAnswers(Map<String, String> p) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject q : questions) if (aboutStock(q, p)) list.addAll(answersOf(q));
		list.sort(Comparator.<JSONObject, Long>comparing(an -> Long.parseLong(an.optString("time", "0"))).reversed());
		return pageOf(list, p, QaServer::answerJson);
	}

	// --- helpers ---
	static boolean aboutStock(JSONObject q, Map<String, String> p) {
		if (p.containsKey("stockcode")) return p.get("stockcode").equals(q.optString("stockcode"));
		return p.containsKey("tagid") && p.get("tagid").equals(q.optString("tags"));
	}

	static List<JSONObject> answersOf(JSONObject q) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject an : answers) if (an.optString("questionId").equals(q.optString("id"))) list.add(an);
		return list;
	}

	static Comparator<JSONObject> byTime() {
		return Comparator.<JSONObject, Long>comparing(q -> Long.parseLong(q.optString("time", "0"))).reversed();
	}

	static Object page(Map<String, String> p, Predicate<JSONObject> filter, Comparator<JSONObject> order) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject q : questions) if (filter.test(q)) list.add(q);
		list.sort(order);
		return pageOf(list, p, QaServer::questionJson);
	}

	interface Json { JSONObject of(JSONObject o) throws Exception; }

	static JSONObject pageOf(List<JSONObject> list, Map<String, String> p, Json json) throws Exception {
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
		int total = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) rows.put(json.of(list.get(i)));
		return new JSONObject().put("page", page).put("totalpages", total).put("list", rows);
	}

	static JSONObject questionJson(JSONObject q) throws JSONException {
		List<JSONObject> an = answersOf(q);
		String status = an.isEmpty() ? "3" : "2";
		for (JSONObject x : an) if (x.getString("accepted").equals("1")) status = "1";
		String code = q.optString("stockcode"), name = q.optString("stockname");
		String content = q.getString("content");
		return new JSONObject().put("id", q.getString("id")).put("uid", q.getString("uid"))
				.put("title", content.length() > 20 ? content.substring(0, 20) + "…" : content).put("content", content)
				.put("time", q.getString("time")).put("tag", code.isEmpty() ? name : name + "(" + code + ")").put("tags", q.getString("tags"))
				.put("status", status).put("answerCount", String.valueOf(an.size()));
	}

	static JSONObject answerJson(JSONObject an) throws JSONException {
		String author = an.getString("adviser");
		for (JSONObject u : users) if (u.getString("uid").equals(author)) author = u.getString("name");
		return new JSONObject().put("id", an.getString("id")).put("questionId", an.getString("questionId")).put("author", author)
				.put("answer", an.getString("answer")).put("time", an.getString("time")).put("accepted", an.getString("accepted"))
				.put("upCount", an.getString("upCount")).put("downCount", an.getString("downCount"));
	}

	static JSONObject question(String qid) throws Exception {
		for (JSONObject q : questions) if (q.getString("id").equals(qid)) return q;
		throw new Fail(1005);
	}

	static JSONObject user(String name) throws JSONException {
		for (JSONObject u : users) if (u.getString("username").equals(name)) return u;
		return null;
	}

	static String mobile(String m) throws Fail {
		if (m == null || !m.matches("\\d{11}")) throw new Fail(1006);
		return m;
	}

	static void checkCode(String mobile, String type, String code) throws Fail {
		if (code == null || !code.equals(smsCodes.get(type + ":" + mobile))) throw new Fail(1003);
	}

	static String auth(Map<String, String> p) throws Fail {
		String uid = tokens.get(p.getOrDefault("auth", ""));
		if (uid == null) throw new Fail(1004);
		return uid;
	}

	/** Form or multipart parameters; an uploaded file part is kept under "@" + its name (bytes as ISO-8859-1). */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (!type.contains("multipart")) return HttpStub.params(ex);
		Map<String, String> m = new HashMap<>();
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String body = new String(HttpStub.body(ex), StandardCharsets.ISO_8859_1);
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int n = part.indexOf("name=\"");
			if (head < 0 || n < 0) continue;
			String name = part.substring(n + 6, part.indexOf('"', n + 6));
			String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			if (part.substring(0, head).contains("filename=")) m.put("@" + name, value);
			else m.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return m;
	}

	static JSONArray read(File dir, String name) throws Exception {
		return new JSONArray(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
	}

	static void addAll(List<JSONObject> to, JSONArray from) throws JSONException {
		for (int i = 0; i < from.length(); i++) to.add(from.getJSONObject(i));
	}

	static void fail(JSONObject o, int code) {
		try { o.put("status", 0).put("errcode", code); } catch (JSONException e) { throw new RuntimeException(e); }
	}
}
